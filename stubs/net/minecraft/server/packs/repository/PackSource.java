// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.server.packs.repository;

public interface PackSource {
	PackSource BUILT_IN = new PackSource() {
	};
}
