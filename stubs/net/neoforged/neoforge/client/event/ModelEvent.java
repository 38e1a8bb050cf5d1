// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.model.geometry.IGeometryLoader;

public abstract class ModelEvent extends Event {
	public static class RegisterGeometryLoaders extends ModelEvent {
		private final Map<ResourceLocation, IGeometryLoader<?>> loaders;

		public RegisterGeometryLoaders(Map<ResourceLocation, IGeometryLoader<?>> loaders) {
			this.loaders = loaders;
		}

		public void register(ResourceLocation key, IGeometryLoader<?> loader) {
			if (this.loaders.containsKey(key)) {
				throw new IllegalStateException("Geometry loader already registered: " + key);
			}
			this.loaders.put(key, loader);
		}
	}
}
