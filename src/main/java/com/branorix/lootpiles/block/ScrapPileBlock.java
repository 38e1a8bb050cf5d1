/*
 * A pile block that drops loot on a bare-hand use and then refuses further searches until its
 * cooldown runs out, keeping the timing in a ScrapPileBlockEntity at the same position. Each block
 * instance holds one pile definition from PileLootConfig, so all registered piles share this class
 * and differ only in their loot list and cooldown.
 */
package com.branorix.lootpiles.block;

import com.branorix.lootpiles.LootPiles;
import com.branorix.lootpiles.config.PileLootConfig;
import com.branorix.lootpiles.loot.LootItemParser;
import com.branorix.lootpiles.loot.LootNbtApplier;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ScrapPileBlock extends Block implements EntityBlock {
	/**
	 * Read on every search, so the loot and cooldown are those the block got when it was
	 * registered.
	 */
	private final PileLootConfig.PileDefinition definition;

	public ScrapPileBlock(PileLootConfig.PileDefinition definition) {
		super(Properties.of().noOcclusion());
		this.definition = definition;
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new ScrapPileBlockEntity(pos, state);
	}

	/**
	 * On the server, a search with no cooldown left drops one random loot entry and starts the
	 * pile's cooldown. During a cooldown the player is told the seconds left.
	 */
	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		// The client, and a position without a pile block entity, return the usual sided success
		// without touching loot or cooldown.
		if (level.isClientSide() || !(level.getBlockEntity(pos) instanceof ScrapPileBlockEntity pile)) {
			return InteractionResult.sidedSuccess(level.isClientSide());
		}

		long now = level.getGameTime();
		long remainingTicks = pile.getRemainingTicks(now);
		if (remainingTicks > 0L) {
			// Rounded up, so the last partial second still shows as 1.
			player.displayClientMessage(Component.translatable("message.lootpiles.cooldown", (remainingTicks + 19L) / 20L), true);
			return InteractionResult.CONSUME;
		}

		List<PileLootConfig.LootEntry> loot = this.definition.loot();
		if (!loot.isEmpty()) {
			// Every entry is equally likely, whatever its count; an empty loot list drops nothing.
			dropEntry(loot.get(level.getRandom().nextInt(loot.size())), level, pos);
		}
		// The cooldown starts even when the entry dropped nothing.
		pile.setCooldownState(now, this.definition.cooldownTicks());
		// Sends the block update so clients receive the new cooldown state from the block entity.
		level.sendBlockUpdated(pos, state, state, Block.UPDATE_CLIENTS);
		return InteractionResult.CONSUME;
	}

	private static void dropEntry(PileLootConfig.LootEntry entry, Level level, BlockPos pos) {
		// The parser logs its own warning for a bad spec.
		LootItemParser.ParsedLootItem parsed = LootItemParser.parseItemSpec(entry.item(), entry.nbt());
		if (parsed == null) {
			return;
		}
		// An id that parses but names no registered item logs the raw spec and drops nothing.
		Optional<Item> item = BuiltInRegistries.ITEM.getOptional(parsed.itemId());
		if (item.isEmpty()) {
			LootPiles.LOGGER.warn("Unknown item in loot entry: '{}'", entry.item());
			return;
		}
		// popResource spawns the stack at the pile's position; the stack is built from the item,
		// the entry's count and the parsed tag.
		Block.popResource(level, pos, LootNbtApplier.apply(item.get(), entry.count(), parsed.tag(), level.registryAccess()));
	}
}
