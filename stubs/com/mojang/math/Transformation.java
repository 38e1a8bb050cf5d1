// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package com.mojang.math;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public final class Transformation {
	private static final Transformation IDENTITY = new Transformation(new Matrix4f());
	private final Matrix4f matrix;

	public Transformation(Matrix4f matrix) {
		this.matrix = matrix;
	}

	public static Transformation identity() {
		return IDENTITY;
	}

	public boolean isIdentity() {
		return (this.matrix.properties() & Matrix4fc.PROPERTY_IDENTITY) != 0;
	}

	public Matrix4f getMatrix() {
		return new Matrix4f(this.matrix);
	}
}
