// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.server.packs.repository;

public record KnownPack(String namespace, String id, String version) {
}
