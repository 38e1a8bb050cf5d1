// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.neoforged.neoforge.client.model.geometry;

import net.minecraft.client.resources.model.Material;

public interface IGeometryBakingContext {
	Material getMaterial(String name);
}
