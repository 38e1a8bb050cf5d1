// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
	CONFIGDIR("config");

	private final String relativePath;
	private Path absolutePath;

	FMLPaths(String relativePath) {
		this.relativePath = relativePath;
	}

	/** The host points every path at its game folder before the mod starts. */
	public static void loadAbsolutePaths(Path rootPath) {
		for (FMLPaths path : values()) {
			path.absolutePath = rootPath.resolve(path.relativePath).toAbsolutePath().normalize();
		}
	}

	public Path get() {
		return this.absolutePath;
	}
}
