// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.client.renderer.block.model;

import org.jetbrains.annotations.Nullable;

public class BlockFaceUV {
	@Nullable
	public float[] uvs;
	public final int rotation;

	public BlockFaceUV(@Nullable float[] uvs, int rotation) {
		this.uvs = uvs;
		this.rotation = rotation;
	}
}
