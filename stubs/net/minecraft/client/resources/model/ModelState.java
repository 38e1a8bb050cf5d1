// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.client.resources.model;

import com.mojang.math.Transformation;

public interface ModelState {
	default Transformation getRotation() {
		return Transformation.identity();
	}
}
