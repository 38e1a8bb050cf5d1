/*
 * Exercises a pile's search on a test level: the drop and its potion, the cooldown message and its
 * seconds, the cooldown starting even when nothing drops, and the save, load and client sync of
 * the two cooldown values. Each test places a pile at one fixed position and searches through the
 * block state, setting the game time first.
 */
package com.branorix.lootpiles.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branorix.lootpiles.TestMod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ScrapPileBlockTest {
	private static final BlockPos POS = new BlockPos(0, 64, 0);
	/**
	 * JUnit builds a new instance for each test, so each test gets a fresh level with no drops and
	 * a fresh player with no messages.
	 */
	private final Level level = new Level();
	private final Player player = new Player();

	private ScrapPileBlockEntity place(String pileId) throws Exception {
		TestMod.start();
		// Flag 3 covers both the neighbour update and the client update.
		this.level.setBlock(POS, TestMod.block(pileId).defaultBlockState(), 3);
		return (ScrapPileBlockEntity) this.level.getBlockEntity(POS);
	}

	private void search(long gameTime) {
		this.level.setGameTime(gameTime);
		this.level.getBlockState(POS).useWithoutItem(this.level, this.player, new BlockHitResult(new Vec3(0, 64, 0), Direction.UP, POS, false));
	}

	@Test
	void searchDropsTheEntryThenWaitsOutTheCooldown() throws Exception {
		place("potion_pile");
		search(1000);
		ItemStack stack = this.level.droppedStacks.get(0);
		// A path with no namespace parses into the minecraft namespace.
		assertSame(BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse("potion")).orElseThrow(), stack.getItem());
		// Count 2 comes from the config entry, and the legacy Potion tag comes out as the potion
		// contents component.
		assertEquals(2, stack.getCount());
		assertSame(BuiltInRegistries.POTION.getOptional(ResourceLocation.parse("healing")).orElseThrow(),
			stack.get(DataComponents.POTION_CONTENTS).potion().orElseThrow().value());

		// The 200-tick cooldown started at 1000 runs to 1200, so at 1150 nothing drops.
		search(1150);
		assertEquals(1, this.level.droppedStacks.size());
		// The message argument is (50 + 19) / 20 = 3 seconds.
		TranslatableContents message = (TranslatableContents) this.player.shownMessages.get(0).getContents();
		assertEquals("message.lootpiles.cooldown", message.getKey());
		// 50 ticks left, rounded up to whole seconds.
		assertEquals(3L, message.getArgs()[0]);

		// At 1200 the cooldown is exactly over, so the pile drops again.
		search(1200);
		assertEquals(2, this.level.droppedStacks.size());
	}

	@Test
	void unknownItemDropsNothingButStartsTheCooldown() throws Exception {
		ScrapPileBlockEntity pile = place("broken_pile");
		search(500);
		assertTrue(this.level.droppedStacks.isEmpty());
		// The 100-tick cooldown was started at 500 even though the item could not be found.
		assertEquals(100L, pile.getRemainingTicks(500));
	}

	@Test
	void cooldownIsSavedLoadedAndSentToClients() throws Exception {
		ScrapPileBlockEntity pile = place("potion_pile");
		pile.setCooldownState(1000, 200);
		// The remaining time is start plus duration minus now: 1000 + 200 - 1150 = 50, and 0 once
		// 1200 is reached.
		assertEquals(50L, pile.getRemainingTicks(1150));
		assertEquals(0L, pile.getRemainingTicks(1200));

		ScrapPileBlockEntity loaded = new ScrapPileBlockEntity(POS, this.level.getBlockState(POS));
		loaded.loadWithComponents(pile.saveWithoutMetadata(this.level.registryAccess()), this.level.registryAccess());
		assertEquals(1000L, loaded.getLastInteractionTime());
		assertEquals(200L, loaded.getCooldownDuration());
		// Both the chunk update tag and the block entity data packet carry the same two values.
		for (CompoundTag sent : new CompoundTag[] {pile.getUpdateTag(this.level.registryAccess()),
				((ClientboundBlockEntityDataPacket) pile.getUpdatePacket()).getTag()}) {
			assertEquals(1000L, sent.getLong(ScrapPileBlockEntity.TAG_LAST_INTERACTION));
			assertEquals(200L, sent.getLong(ScrapPileBlockEntity.TAG_COOLDOWN_DURATION));
		}

		// Loading an empty tag leaves no cooldown, as the assertion below checks.
		loaded.loadWithComponents(new CompoundTag(), this.level.registryAccess());
		assertEquals(0L, loaded.getRemainingTicks(1150));
	}
}
