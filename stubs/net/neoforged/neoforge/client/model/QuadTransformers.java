// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.neoforged.neoforge.client.model;

import com.mojang.math.Transformation;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class QuadTransformers {
	private QuadTransformers() {
	}

	public static IQuadTransformer empty() {
		return quad -> {
		};
	}

	// Moves each vertex position by the matrix; normals are not kept here.
	public static IQuadTransformer applying(Transformation transform) {
		Matrix4f matrix = transform.getMatrix();
		return quad -> {
			int[] vertices = quad.getVertices();
			for (int offset = IQuadTransformer.POSITION; offset < vertices.length; offset += IQuadTransformer.STRIDE) {
				Vector3f position = matrix.transformPosition(new Vector3f(Float.intBitsToFloat(vertices[offset]),
						Float.intBitsToFloat(vertices[offset + 1]), Float.intBitsToFloat(vertices[offset + 2])));
				for (int axis = 0; axis < 3; axis++) {
					vertices[offset + axis] = Float.floatToRawIntBits(position.get(axis));
				}
			}
		};
	}
}
