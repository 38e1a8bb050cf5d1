// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.resources;

import org.jetbrains.annotations.Nullable;

public record ResourceLocation(String namespace, String path) {
	public ResourceLocation {
		if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
			// Minecraft throws ResourceLocationException here rather than
			// IllegalArgumentException.
			throw new IllegalArgumentException("Non [a-z0-9_.-] character in location: " + namespace + ":" + path);
		}
	}

	public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
		return new ResourceLocation(namespace, path);
	}

	public static ResourceLocation withDefaultNamespace(String path) {
		return new ResourceLocation("minecraft", path);
	}

	public static ResourceLocation parse(String location) {
		int colon = location.indexOf(':');
		return colon < 0 ? withDefaultNamespace(location)
			: new ResourceLocation(colon == 0 ? "minecraft" : location.substring(0, colon), location.substring(colon + 1));
	}

	@Nullable
	public static ResourceLocation tryParse(String location) {
		try {
			return parse(location);
		} catch (IllegalArgumentException exception) {
			return null;
		}
	}

	public String getNamespace() {
		return this.namespace;
	}

	public String getPath() {
		return this.path;
	}

	@Override
	public String toString() {
		return this.namespace + ":" + this.path;
	}
}
