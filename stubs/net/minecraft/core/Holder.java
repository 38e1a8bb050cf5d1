// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
	T value();

	final class Reference<T> implements Holder<T> {
		private final ResourceKey<T> key;
		private final T value;

		Reference(ResourceKey<T> key, T value) {
			this.key = key;
			this.value = value;
		}

		@Override
		public T value() {
			return this.value;
		}

		/**
		 * Gives only the id here, while Minecraft prints Reference{key=value}.
		 */
		@Override
		public String toString() {
			return this.key.location().toString();
		}
	}
}
