// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.core;

import java.util.Locale;

import org.jetbrains.annotations.Nullable;

public enum Direction {
	DOWN, UP, NORTH, SOUTH, WEST, EAST;

	@Nullable
	public static Direction byName(@Nullable String name) {
		for (Direction direction : values()) {
			if (direction.name().toLowerCase(Locale.ROOT).equals(name)) {
				return direction;
			}
		}
		return null;
	}
}
