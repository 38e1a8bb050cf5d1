// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.client.renderer.block.model;

import java.util.Map;

import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class BlockElement {
	public final Vector3f from;
	public final Vector3f to;
	public final Map<Direction, BlockElementFace> faces;
	public final boolean shade;

	/**
	 * The rotation argument is dropped here, while Minecraft's BlockElement keeps it.
	 */
	public BlockElement(Vector3f from, Vector3f to, Map<Direction, BlockElementFace> faces, @Nullable BlockElementRotation rotation, boolean shade) {
		this.from = from;
		this.to = to;
		this.faces = faces;
		this.shade = shade;
	}
}
