/*
 * Turns each loaded pile definition into a queued block and block item under the lootpiles
 * namespace and remembers them in registration order. registerAll must run after
 * PileLootConfig.load and before the deferred registers are attached to the mod bus.
 */
package com.branorix.lootpiles.registry;

import com.branorix.lootpiles.block.ScrapPileBlock;
import com.branorix.lootpiles.config.PileLootConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ScrapPileRegistry {
	public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "lootpiles");
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "lootpiles");

	/**
	 * Filled by registerAll in config order; each call appends again.
	 */
	private static final List<RegisteredPile> PILES = new ArrayList<>();

	private ScrapPileRegistry() {
	}

	/**
	 * Registers a block and its block item for each pile of the loaded config, under the pile id.
	 */
	public static void registerAll() {
		for (PileLootConfig.PileDefinition definition : PileLootConfig.piles()) {
			DeferredHolder<Block, Block> block = BLOCKS.register(definition.id(), () -> new ScrapPileBlock(definition));
			// The item supplier calls block.get(), so the block registry must be filled before the
			// item registry.
			ITEMS.register(definition.id(), () -> new BlockItem(block.get(), new Item.Properties()));
			PILES.add(new RegisteredPile(definition.id(), block));
		}
	}

	public static List<RegisteredPile> all() {
		// A read-only view, not a copy; ExampleHost uses each pile's index in it as an x
		// coordinate.
		return Collections.unmodifiableList(PILES);
	}

	public record RegisteredPile(String id, DeferredHolder<Block, Block> block) {
	}
}
