/*
 * Starts the mod the way ExampleHost does, once per test run. It points FMLPaths at a temporary
 * game folder, writes a two-pile config there, builds LootPiles on a new bus and posts the block,
 * item and block entity registrations in that order. Tests reach the started bus and the
 * registered blocks through the static members.
 */
package com.branorix.lootpiles;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Starts the mod once per test run, as the host does, with two piles: potion_pile (one entry, two
 * healing potions, 200 ticks) and broken_pile (an unknown item, 100 ticks).
 */
public final class TestMod {
	/**
	 * Null until start has run, so it also marks the mod as started.
	 */
	public static IEventBus bus;

	private TestMod() {
	}

	/**
	 * Synchronized so tests running in parallel can't start the mod twice.
	 */
	public static synchronized void start() throws Exception {
		if (bus != null) {
			return;
		}
		Path gameDir = Files.createTempDirectory("lootpiles");
		FMLPaths.loadAbsolutePaths(gameDir);
		Files.createDirectories(gameDir.resolve("config/lootpiles"));
		// broken_pile's entry has no count, which the config reads as 0 and turns into 1; its item
		// id names no item.
		Files.writeString(gameDir.resolve("config/lootpiles/piles.json"), """
			{"piles": [
			  {"id": "potion_pile", "cooldown_ticks": 200,
			   "loot": [{"item": "minecraft:potion", "nbt": "{Potion:\\"minecraft:healing\\"}", "count": 2}]},
			  {"id": "broken_pile", "cooldown_ticks": 100, "loot": [{"item": "minecraft:no_such_item"}]}
			]}""");
		bus = BusBuilder.builder().build();
		new LootPiles(bus);
		bus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
		bus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
		bus.post(new RegisterEvent(Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE));
	}

	public static Block block(String pileId) {
		// Throws when no block was registered under that pile id.
		return BuiltInRegistries.BLOCK.getOptional(ResourceLocation.fromNamespaceAndPath(LootPiles.MODID, pileId)).orElseThrow();
	}
}
