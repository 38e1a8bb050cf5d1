// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.resources.IoSupplier;

import org.jetbrains.annotations.Nullable;

public class PathPackResources implements PackResources {
	private final Path root;

	/**
	 * The location is not kept here, while Minecraft's pack stores it for location().
	 */
	public PathPackResources(PackLocationInfo location, Path root) {
		this.root = root;
	}

	@Nullable
	@Override
	public IoSupplier<InputStream> getResource(PackType type, ResourceLocation location) {
		Path file = this.root.resolve(type.getDirectory()).resolve(location.getNamespace()).resolve(location.getPath());
		return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
	}

	public record PathResourcesSupplier(Path content) implements Pack.ResourcesSupplier {
		@Override
		public PackResources openPrimary(PackLocationInfo location) {
			return new PathPackResources(location, this.content);
		}
	}
}
