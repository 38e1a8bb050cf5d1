// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.network.chat.contents;

import java.util.Arrays;

import net.minecraft.network.chat.ComponentContents;

import org.jetbrains.annotations.Nullable;

public class TranslatableContents implements ComponentContents {
	private final String key;
	private final Object[] args;

	/**
	 * The fallback is dropped here, while Minecraft shows it when the key has no translation.
	 */
	public TranslatableContents(String key, @Nullable String fallback, Object[] args) {
		this.key = key;
		this.args = args;
	}

	public String getKey() {
		return this.key;
	}

	public Object[] getArgs() {
		return this.args;
	}

	@Override
	public String toString() {
		return "translation{key='" + this.key + "', args=" + Arrays.toString(this.args) + "}";
	}
}
