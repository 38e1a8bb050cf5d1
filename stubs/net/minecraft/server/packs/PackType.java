// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.server.packs;

public enum PackType {
	CLIENT_RESOURCES("assets"),
	SERVER_DATA("data");

	private final String directory;

	PackType(String directory) {
		this.directory = directory;
	}

	public String getDirectory() {
		return this.directory;
	}
}
