// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
}
