/*
 * Reads a Blockbench-style model JSON into element records and bakes them into quads for a
 * NeoForge model. Loader.read takes the element array and optional texture size, and
 * FreeElement.parse and RawFace.parse turn each entry into records. addQuads later bakes every
 * face with the vanilla FaceBakery. Elements may turn on all three axes at any angle: each face is
 * baked unrotated under the model state, then the element rotation is applied to the finished
 * quad. UVs are rescaled into the 16-unit range only when the texture is larger and the UVs
 * actually use that larger range.
 */
package com.branorix.lootpiles.client.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.math.Transformation;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.BlockElement;
import net.minecraft.client.renderer.block.model.BlockElementFace;
import net.minecraft.client.renderer.block.model.BlockFaceUV;
import net.minecraft.client.renderer.block.model.FaceBakery;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.Direction;
import net.minecraft.util.GsonHelper;
import net.neoforged.neoforge.client.model.IModelBuilder;
import net.neoforged.neoforge.client.model.IQuadTransformer;
import net.neoforged.neoforge.client.model.QuadTransformers;
import net.neoforged.neoforge.client.model.geometry.IGeometryBakingContext;
import net.neoforged.neoforge.client.model.geometry.IGeometryLoader;
import net.neoforged.neoforge.client.model.geometry.SimpleUnbakedGeometry;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Geometry built from Blockbench-style elements with free per-axis rotation and custom texture sizes.
 */
public final class BlockbenchGeometry extends SimpleUnbakedGeometry<BlockbenchGeometry> {

	private final List<FreeElement> elements;
	/**
	 * Texture size in pixels; the loader gives at least 1 for each and 16 when texture_size is
	 * absent.
	 */
	private final float textureWidth;
	private final float textureHeight;

	public BlockbenchGeometry(List<FreeElement> elements, float textureWidth, float textureHeight) {
		this.elements = elements;
		this.textureWidth = textureWidth;
		this.textureHeight = textureHeight;
	}

	@Override
	protected void addQuads(IGeometryBakingContext context, IModelBuilder<?> modelBuilder,
			ModelBaker baker, Function<Material, TextureAtlasSprite> spriteGetter, ModelState modelState) {
		FaceBakery faceBakery = new FaceBakery();
		boolean needsUvScale = needsUvScale(this.elements, this.textureWidth, this.textureHeight);
		// Example: texture_size 32x64 with UVs past 16 gives scales 0.5 and 0.25, so a U of 32
		// becomes 16 and a V of 64 becomes 16.
		float uvScaleX = needsUvScale ? 16.0f / this.textureWidth : 1.0f;
		float uvScaleY = needsUvScale ? 16.0f / this.textureHeight : 1.0f;
		// The quads come out of the baker already turned by the model state, so each element
		// rotation is taken into that turned space to act before it.
		Transformation stateTransform = modelState.getRotation().blockCenterToCorner();

		for (FreeElement element : this.elements) {
			BlockElement bakeElement = element.toBakeElement(uvScaleX, uvScaleY);
			Transformation elementTransform = element.toTransformation();
			// The composed transform undoes the model state rotation, applies the element
			// rotation, then redoes the state rotation; unrotated elements get the no-op
			// transformer instead.
			IQuadTransformer postTransform = elementTransform.isIdentity()
					? QuadTransformers.empty()
					: QuadTransformers.applying(stateTransform.compose(elementTransform).compose(stateTransform.inverse()));

			for (Direction direction : bakeElement.faces.keySet()) {
				BlockElementFace face = bakeElement.faces.get(direction);
				TextureAtlasSprite sprite = spriteGetter.apply(context.getMaterial(face.texture()));
				// No vanilla element rotation is passed; the model state still turns the quad
				// here, and the free rotation is applied to the baked vertices afterwards.
				BakedQuad quad = faceBakery.bakeQuad(
						bakeElement.from,
						bakeElement.to,
						face,
						sprite,
						direction,
						modelState,
						null,
						bakeElement.shade);
				postTransform.processInPlace(quad);
				// Every quad goes to the unculled list, so none is dropped when a neighbouring
				// block covers its side, whatever cullface the face names.
				modelBuilder.addUnculledFace(quad);
			}
		}
	}

	// UVs are rescaled only for larger textures whose UVs go beyond the 16-unit range.
	private static boolean needsUvScale(List<FreeElement> elements, float textureWidth, float textureHeight) {
		// Textures no larger than 16 in both sizes never scale, and the UV scan is skipped.
		if (textureWidth <= 16.0f && textureHeight <= 16.0f) {
			return false;
		}

		float maxUv = 0.0f;
		for (FreeElement element : elements) {
			for (RawFace face : element.faces().values()) {
				if (face.uvs() == null) {
					continue;
				}
				for (float uv : face.uvs()) {
					maxUv = Math.max(maxUv, Math.abs(uv));
				}
			}
		}
		// The small margin above 16 absorbs float noise. Example: a 32x32 texture whose UVs peak
		// at 16 is left as is, while one peaking at 24 is rescaled. Absolute values make negative
		// UVs count too.
		return maxUv > 16.01f;
	}

	public static final class Loader implements IGeometryLoader<BlockbenchGeometry> {
		public static final Loader INSTANCE = new Loader();

		private Loader() {
		}

		@Override
		public BlockbenchGeometry read(JsonObject jsonObject, JsonDeserializationContext context) throws JsonParseException {
			JsonArray elementsJson;
			// When both keys are present, blockbench_elements wins.
			if (jsonObject.has("blockbench_elements")) {
				elementsJson = GsonHelper.getAsJsonArray(jsonObject, "blockbench_elements");
			} else if (jsonObject.has("elements")) {
				elementsJson = GsonHelper.getAsJsonArray(jsonObject, "elements");
			} else {
				throw new JsonParseException("Blockbench model must have a \"blockbench_elements\" member.");
			}

			float textureWidth = 16.0f;
			float textureHeight = 16.0f;
			if (jsonObject.has("texture_size")) {
				JsonArray size = GsonHelper.getAsJsonArray(jsonObject, "texture_size");
				// A texture_size with fewer than two entries is ignored; each size is floored at 1
				// so the 16 / size divisions in addQuads cannot divide by zero.
				if (size.size() >= 2) {
					textureWidth = Math.max(1.0f, size.get(0).getAsFloat());
					textureHeight = Math.max(1.0f, size.get(1).getAsFloat());
				}
			}

			List<FreeElement> elements = new ArrayList<>();
			for (JsonElement e : elementsJson) {
				// Each entry must be a JSON object; any other element makes getAsJsonObject throw
				// and the model fails to load.
				elements.add(FreeElement.parse(e.getAsJsonObject()));
			}
			return new BlockbenchGeometry(elements, textureWidth, textureHeight);
		}
	}

	public record FreeElement(
			Vector3f from,
			Vector3f to,
			Map<Direction, RawFace> faces,
			Vector3f origin,
			float rotX,
			float rotY,
			float rotZ,
			boolean shade) {

		public static FreeElement parse(JsonObject obj) {
			// from and to are required three-number arrays in the model units the baker uses.
			Vector3f from = parseVec3(obj, "from");
			Vector3f to = parseVec3(obj, "to");
			boolean shade = GsonHelper.getAsBoolean(obj, "shade", true);

			// The pivot defaults to the block centre (8, 8, 8) in model units.
			Vector3f rotOrigin = obj.has("origin")
					? parseVec3(obj, "origin")
					: new Vector3f(8.0f, 8.0f, 8.0f);
			float rotX = 0.0f;
			float rotY = 0.0f;
			float rotZ = 0.0f;
			// Three rotation forms are accepted: an array of x, y, z degrees, an object with any
			// of x, y, z, or an object with one angle and axis. An object's own origin replaces
			// the pivot, and an object with neither form leaves all angles at zero.
			if (obj.has("rotation")) {
				JsonElement rotElement = obj.get("rotation");
				if (rotElement.isJsonArray()) {
					JsonArray rot = rotElement.getAsJsonArray();
					rotX = rot.size() > 0 ? rot.get(0).getAsFloat() : 0.0f;
					rotY = rot.size() > 1 ? rot.get(1).getAsFloat() : 0.0f;
					rotZ = rot.size() > 2 ? rot.get(2).getAsFloat() : 0.0f;
				} else if (rotElement.isJsonObject()) {
					JsonObject rotObj = rotElement.getAsJsonObject();
					if (rotObj.has("origin")) {
						rotOrigin = parseVec3Array(rotObj.getAsJsonArray("origin"));
					}
					if (rotObj.has("x") || rotObj.has("y") || rotObj.has("z")) {
						rotX = GsonHelper.getAsFloat(rotObj, "x", 0.0f);
						rotY = GsonHelper.getAsFloat(rotObj, "y", 0.0f);
						rotZ = GsonHelper.getAsFloat(rotObj, "z", 0.0f);
					} else if (rotObj.has("angle") && rotObj.has("axis")) {
						float angle = GsonHelper.getAsFloat(rotObj, "angle");
						String axis = GsonHelper.getAsString(rotObj, "axis").toLowerCase(Locale.ROOT);
						switch (axis) {
							case "x" -> rotX = angle;
							case "y" -> rotY = angle;
							case "z" -> rotZ = angle;
							default -> throw new JsonParseException("Invalid rotation axis: " + axis);
						}
					}
				}
			}

			Map<Direction, RawFace> faces = new EnumMap<>(Direction.class);
			// faces is required; keys that name no direction are skipped, and the EnumMap orders
			// faces by Direction rather than by JSON order.
			JsonObject facesObj = GsonHelper.getAsJsonObject(obj, "faces");
			for (Map.Entry<String, JsonElement> entry : facesObj.entrySet()) {
				Direction direction = Direction.byName(entry.getKey());
				if (direction == null) {
					continue;
				}
				faces.put(direction, RawFace.parse(entry.getValue().getAsJsonObject()));
			}

			return new FreeElement(from, to, faces, rotOrigin, rotX, rotY, rotZ, shade);
		}

		public BlockElement toBakeElement(float uvScaleX, float uvScaleY) {
			Map<Direction, BlockElementFace> scaledFaces = new EnumMap<>(Direction.class);
			for (Map.Entry<Direction, RawFace> e : this.faces.entrySet()) {
				scaledFaces.put(e.getKey(), e.getValue().toFace(uvScaleX, uvScaleY));
			}
			// The vanilla rotation slot is null because the free rotation is applied after baking.
			return new BlockElement(this.from, this.to, scaledFaces, null, this.shade);
		}

		public Transformation toTransformation() {
			// Exact zero angles give the identity, which addQuads tests to skip the post-bake
			// transform.
			if (this.rotX == 0.0f && this.rotY == 0.0f && this.rotZ == 0.0f) {
				return Transformation.identity();
			}

			// Baked vertex positions are in block units, so the pivot is divided by 16; an origin
			// of 8 becomes 0.5.
			float originX = this.origin.x() / 16.0f;
			float originY = this.origin.y() / 16.0f;
			float originZ = this.origin.z() / 16.0f;

			// The matrix translates to the pivot, rotates, then translates back, so the element
			// turns about its origin; rotateZYX turns a vertex about X first, then Y, then Z.
			// Example: rotY 45 with origin 8, 8, 8 spins the element about the vertical line
			// through the block centre.
			Matrix4f matrix = new Matrix4f()
					.translation(originX, originY, originZ)
					.rotateZYX(
							(float) Math.toRadians(this.rotZ),
							(float) Math.toRadians(this.rotY),
							(float) Math.toRadians(this.rotX))
					.translate(-originX, -originY, -originZ);
			return new Transformation(matrix);
		}

		private static Vector3f parseVec3(JsonObject parent, String name) {
			return parseVec3Array(GsonHelper.getAsJsonArray(parent, name));
		}

		/**
		 * Only the first three entries are read; a shorter array throws.
		 */
		private static Vector3f parseVec3Array(JsonArray arr) {
			return new Vector3f(
					arr.get(0).getAsFloat(),
					arr.get(1).getAsFloat(),
					arr.get(2).getAsFloat());
		}
	}

	public record RawFace(
			Direction cull,
			int tintIndex,
			String texture,
			float[] uvs,
			int rotation) {

		public static RawFace parse(JsonObject obj) {
			// An unknown cullface name gives a null direction, the same as leaving it out.
			Direction cull = obj.has("cullface")
					? Direction.byName(GsonHelper.getAsString(obj, "cullface"))
					: null;
			// A tint index of -1 means the face is not tinted.
			int tintIndex = GsonHelper.getAsInt(obj, "tintindex", -1);
			String texture = parseTextureSlot(obj);

			float[] uvs = null;
			// A uv array must hold at least four numbers; without one the UVs stay null and toFace
			// passes null through unscaled.
			if (obj.has("uv")) {
				JsonArray uvArray = GsonHelper.getAsJsonArray(obj, "uv");
				uvs = new float[4];
				for (int i = 0; i < 4; i++) {
					uvs[i] = uvArray.get(i).getAsFloat();
				}
			}

			int rotation = GsonHelper.getAsInt(obj, "rotation", 0);
			return new RawFace(cull, tintIndex, texture, uvs, rotation);
		}

		private static String parseTextureSlot(JsonObject obj) {
			// Texture slots always come back as a # reference: missing or JSON null gives
			// #missing, the number 1 gives #1, the string side gives #side, and #side is kept as
			// is.
			if (!obj.has("texture") || obj.get("texture").isJsonNull()) {
				return "#missing";
			}

			JsonElement textureElement = obj.get("texture");
			if (textureElement.isJsonPrimitive() && textureElement.getAsJsonPrimitive().isNumber()) {
				return "#" + textureElement.getAsInt();
			}

			String texture = textureElement.getAsString();
			return texture.startsWith("#") ? texture : "#" + texture;
		}

		public BlockElementFace toFace(float uvScaleX, float uvScaleY) {
			float[] scaledUvs = null;
			if (this.uvs != null) {
				// Scaling writes a fresh array so the parsed UVs stay unchanged; example: [0, 0,
				// 32, 32] with scales 0.5 gives [0, 0, 16, 16].
				scaledUvs = new float[] {
						this.uvs[0] * uvScaleX,
						this.uvs[1] * uvScaleY,
						this.uvs[2] * uvScaleX,
						this.uvs[3] * uvScaleY
				};
			}
			return new BlockElementFace(this.cull, this.tintIndex, this.texture, new BlockFaceUV(scaledUvs, this.rotation));
		}
	}
}
