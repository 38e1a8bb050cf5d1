// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.neoforged.neoforge.client.model;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;

public interface IModelBuilder<T extends IModelBuilder<T>> {
	T addUnculledFace(BakedQuad quad);

	BakedModel build();
}
