// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.neoforged.neoforge.client.model;

import net.minecraft.client.renderer.block.model.BakedQuad;

public interface IQuadTransformer {
	int STRIDE = 8;
	int POSITION = 0;

	void processInPlace(BakedQuad quad);
}
