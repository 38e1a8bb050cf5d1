// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.neoforged.neoforge.client.model.geometry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelState;
import net.neoforged.neoforge.client.model.IModelBuilder;

// Bakes by collecting the quads that addQuads gives; the baked model returns the unculled ones for any side.
public abstract class SimpleUnbakedGeometry<T extends SimpleUnbakedGeometry<T>> implements IUnbakedGeometry<T> {
	@Override
	public BakedModel bake(IGeometryBakingContext context, ModelBaker baker, Function<Material, TextureAtlasSprite> spriteGetter,
			ModelState modelState, ItemOverrides overrides) {
		// The context's flags, particle, transforms and the overrides are not passed into this
		// model, unlike NeoForge, which builds the model from them.
		Collector builder = new Collector(new ArrayList<>());
		this.addQuads(context, builder, baker, spriteGetter, modelState);
		return builder.build();
	}

	protected abstract void addQuads(IGeometryBakingContext context, IModelBuilder<?> modelBuilder, ModelBaker baker,
			Function<Material, TextureAtlasSprite> spriteGetter, ModelState modelState);

	private record Collector(List<BakedQuad> quads) implements IModelBuilder<Collector> {
		@Override
		public Collector addUnculledFace(BakedQuad quad) {
			this.quads.add(quad);
			return this;
		}

		@Override
		public BakedModel build() {
			return (state, side, random) -> side == null ? List.copyOf(this.quads) : List.of();
		}
	}
}
