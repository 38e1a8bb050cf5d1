// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;

public record BlockElementFace(@Nullable Direction cullForDirection, int tintIndex, String texture, BlockFaceUV uv) {
}
