// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// A registry is a map from id to holder; the real one is an interface with several implementations.
public class Registry<T> implements HolderLookup.RegistryLookup<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
	private final Map<T, ResourceLocation> idByValue = new LinkedHashMap<>();

	public Registry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	/**
	 * Registration is never frozen here, while Minecraft's registries refuse new entries once
	 * frozen.
	 */
	public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
		if (registry.byId.containsKey(id)) {
			throw new IllegalStateException("Duplicate registration " + id + " in " + registry.key.location());
		}
		registry.byId.put(id, new Holder.Reference<>(ResourceKey.create(registry.key, id), value));
		registry.idByValue.put(value, id);
		return value;
	}

	public ResourceLocation getKey(T value) {
		return this.idByValue.get(value);
	}

	public Optional<T> getOptional(ResourceLocation id) {
		return this.getHolder(id).map(Holder::value);
	}

	public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
		return Optional.ofNullable(this.byId.get(id));
	}

	@Override
	public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
		return this.getHolder(key.location());
	}
}
