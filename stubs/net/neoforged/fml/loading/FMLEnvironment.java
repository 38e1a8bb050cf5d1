// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
	/** Set by the host before the mod is constructed. */
	public static Dist dist = Dist.CLIENT;
}
