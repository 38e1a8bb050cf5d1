// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

/** Vertices as in the block vertex format: 8 ints each, position x y z at 0-2 and u v at 4-5, as float bits. */
public class BakedQuad {
	protected final int[] vertices;

	public BakedQuad(int[] vertices, int tintIndex, Direction direction, TextureAtlasSprite sprite, boolean shade) {
		// Only the vertices are kept here, while Minecraft also stores tint, direction, sprite and
		// shade.
		this.vertices = vertices;
	}

	public int[] getVertices() {
		return this.vertices;
	}
}
