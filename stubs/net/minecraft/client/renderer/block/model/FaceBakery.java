// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;

// Bakes a face into its four corners in block space (0..1) with their sprite UVs, turned by the model state's
// rotation about the block centre; no lighting.
public class FaceBakery {
	// Per direction (DOWN, UP, NORTH, SOUTH, WEST, EAST) the corners' x y z, 0 for "from" and 1 for
	// "to", in the order of the UVs (u0,v0) (u0,v1) (u1,v1) (u1,v0).
	private static final int[][] CORNERS = {
		{0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 1},
		{0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
		{1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0},
		{0, 1, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1},
		{0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1},
		{1, 1, 1, 1, 0, 1, 1, 0, 0, 1, 1, 0}
	};

	/**
	 * The element rotation is never applied here and facing is used as given, while Minecraft
	 * turns the corners by the element rotation and derives the quad's direction from the result.
	 */
	public BakedQuad bakeQuad(Vector3f posFrom, Vector3f posTo, BlockElementFace face, TextureAtlasSprite sprite,
			Direction facing, ModelState modelState, @Nullable BlockElementRotation rotation, boolean shade) {
		float[] uvs = face.uv().uvs != null ? face.uv().uvs : new float[] {0, 0, 16, 16};
		int[] corners = CORNERS[facing.ordinal()];
		int[] vertices = new int[32];
		Matrix4f modelRotation = modelState.getRotation().blockCenterToCorner().getMatrix();
		for (int corner = 0; corner < 4; corner++) {
			// A face rotation of 90 degrees moves each corner's UV on by one.
			int uvCorner = (corner + face.uv().rotation / 90) % 4;
			float u = uvCorner < 2 ? uvs[0] : uvs[2];
			float v = uvCorner == 0 || uvCorner == 3 ? uvs[1] : uvs[3];
			Vector3f position = new Vector3f();
			for (int axis = 0; axis < 3; axis++) {
				Vector3f bound = corners[corner * 3 + axis] == 0 ? posFrom : posTo;
				position.setComponent(axis, bound.get(axis) / 16.0f);
			}
			modelRotation.transformPosition(position);
			for (int axis = 0; axis < 3; axis++) {
				vertices[corner * 8 + axis] = Float.floatToRawIntBits(position.get(axis));
			}
			vertices[corner * 8 + 3] = -1;
			vertices[corner * 8 + 4] = Float.floatToRawIntBits(sprite.getU(u / 16.0f));
			vertices[corner * 8 + 5] = Float.floatToRawIntBits(sprite.getV(v / 16.0f));
		}
		return new BakedQuad(vertices, face.tintIndex(), facing, sprite, shade);
	}
}
