// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.client.renderer.texture;

// No atlas is stitched: every sprite spans the whole 0..1 texture space.
public class TextureAtlasSprite {
	/**
	 * Minecraft instead maps u into the sprite's own atlas bounds.
	 */
	public float getU(float u) {
		return u;
	}

	public float getV(float v) {
		return v;
	}
}
