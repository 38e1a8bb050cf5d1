// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package com.mojang.math;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public final class Transformation {
	private static final Transformation IDENTITY = new Transformation(new Matrix4f());
	private final Matrix4f matrix;

	/**
	 * A null matrix is stored as is here, while Minecraft's constructor treats null as the
	 * identity.
	 */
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

	// This transformation after the other one.
	public Transformation compose(Transformation other) {
		return new Transformation(this.getMatrix().mul(other.matrix));
	}

	public Transformation inverse() {
		return new Transformation(this.getMatrix().invert());
	}

	// The same turn about the block centre instead of the corner.
	public Transformation blockCenterToCorner() {
		return new Transformation(new Matrix4f().translation(0.5f, 0.5f, 0.5f).mul(this.matrix).translate(-0.5f, -0.5f, -0.5f));
	}
}
