// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.server.packs;

import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

import org.jetbrains.annotations.Nullable;

public interface PackResources {
	@Nullable
	IoSupplier<InputStream> getResource(PackType type, ResourceLocation location);
}
