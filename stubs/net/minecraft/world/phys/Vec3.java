// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.world.phys;

public class Vec3 {
	/**
	 * The coordinates are discarded here.
	 */
	public Vec3(double x, double y, double z) {
	}
}
