// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
