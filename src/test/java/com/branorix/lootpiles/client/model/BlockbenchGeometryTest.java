/*
 * Bakes small JSON models through BlockbenchGeometry's loader and checks the vertex data of the
 * quads it returns. The bake helpers parse the text, read it, bake it with one material, a plain
 * sprite and a chosen model-state rotation, and collect the quads. The at helper then reads one
 * vertex float back out of a quad's packed ints.
 */
package com.branorix.lootpiles.client.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.math.Transformation;

import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class BlockbenchGeometryTest {
	private static List<BakedQuad> bake(String json) {
		return bake(json, Transformation.identity());
	}

	/**
	 * All texture names share one material, so these tests check only geometry and UVs, never
	 * which texture a face used.
	 */
	private static List<BakedQuad> bake(String json, Transformation rotation) {
		return BlockbenchGeometry.Loader.INSTANCE.read(JsonParser.parseString(json).getAsJsonObject(), null)
			.bake(name -> new Material(ResourceLocation.parse("atlas"), ResourceLocation.parse("texture")), null,
				material -> new TextureAtlasSprite(), new ModelState() {
					@Override
					public Transformation getRotation() {
						return rotation;
					}
				}, ItemOverrides.EMPTY)
			.getQuads(null, null, RandomSource.create());
	}

	// Vertex values at an offset: 0-2 position, 4-5 UV.
	private static float at(BakedQuad quad, int vertex, int offset) {
		// Each vertex spans eight ints, so vertex 2 at offset 4 is int 20, which holds the float's
		// raw bits.
		return Float.intBitsToFloat(quad.getVertices()[vertex * 8 + offset]);
	}

	@Test
	void eachFaceIsOneQuadTurnedAboutTheElementOrigin() {
		// The face textures are given once as the string "#0" and once as the number 0, and both
		// must be accepted.
		List<BakedQuad> quads = bake("{\"blockbench_elements\": [{\"from\": [8, 0, 8], \"to\": [16, 16, 16],"
			+ " \"rotation\": {\"angle\": 90, \"axis\": \"y\", \"origin\": [8, 8, 8]},"
			+ " \"faces\": {\"north\": {\"texture\": \"#0\", \"cullface\": \"north\"}, \"up\": {\"texture\": 0}}}]}");
		assertEquals(2, quads.size());
		// The quarter x 8..16, z 8..16 turns 90 degrees about y to x 8..16, z 0..8.
		for (BakedQuad quad : quads) {
			for (int vertex = 0; vertex < 4; vertex++) {
				// 8..16 pixels is 0.5..1 in block units, and the 0.01 slack lets an exact 0.5 pass
				// despite float error.
				assertTrue(at(quad, vertex, 0) > 0.49f && at(quad, vertex, 2) < 0.51f);
			}
		}
	}

	@Test
	void elementRotationActsBeforeTheVariantRotation() {
		// A floor slab tilted up into the north wall, in a variant turned 90 degrees about y, stands at the east wall.
		List<BakedQuad> quads = bake("{\"elements\": [{\"from\": [0, 0, 0], \"to\": [16, 1, 16],"
			+ " \"rotation\": {\"angle\": 90, \"axis\": \"x\"}, \"faces\": {\"up\": {\"texture\": \"#0\"}}}]}",
			new Transformation(new Matrix4f().rotationY((float) Math.toRadians(-90))));
		for (int vertex = 0; vertex < 4; vertex++) {
			// The x turn moves the up face from y 1/16 to z 1/16, and the -90 turn about y then
			// moves it to x 15/16 = 0.9375; in the other order the face would span x 0..1.
			assertTrue(at(quads.get(0), vertex, 0) > 0.93f);
		}
	}

	@Test
	void largeTextureUvsAreScaledIntoSixteen() {
		List<BakedQuad> quads = bake("{\"texture_size\": [32, 32], \"elements\": [{\"from\": [0, 0, 0], \"to\": [16, 16, 16],"
			+ " \"faces\": {\"south\": {\"uv\": [0, 0, 32, 32], \"texture\": \"#0\"}}}]}");
		float maxU = 0;
		for (int vertex = 0; vertex < 4; vertex++) {
			maxU = Math.max(maxU, at(quads.get(0), vertex, 4));
		}
		// A u of 32 on a 32-wide texture scales to 16, the bake divides that by 16, and this
		// sprite returns U unchanged, so the largest U is 1.0.
		assertEquals(1.0f, maxU, 1.0e-6f);
	}

	@Test
	void modelWithoutElementsIsRefused() {
		assertThrows(JsonParseException.class, () -> bake("{\"textures\": {}}"));
	}
}
