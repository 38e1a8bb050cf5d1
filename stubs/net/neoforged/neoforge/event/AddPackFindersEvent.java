// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.neoforged.neoforge.event;

import java.util.function.Consumer;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.RepositorySource;
import net.neoforged.bus.api.Event;

public class AddPackFindersEvent extends Event {
	private final PackType packType;
	private final Consumer<RepositorySource> sources;

	public AddPackFindersEvent(PackType packType, Consumer<RepositorySource> sources) {
		this.packType = packType;
		this.sources = sources;
	}

	public void addRepositorySource(RepositorySource source) {
		this.sources.accept(source);
	}

	public PackType getPackType() {
		return this.packType;
	}
}
