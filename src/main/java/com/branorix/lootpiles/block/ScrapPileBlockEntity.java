/*
 * Holds one scrap pile's cooldown as the game time of the last interaction plus a length in ticks.
 * Both values are stored in the block entity's saved NBT. The same tag goes to clients through the
 * update tag and update packet, so either side can work out the ticks still to wait from the
 * current game time.
 */
package com.branorix.lootpiles.block;

import com.branorix.lootpiles.registry.ScrapPileBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ScrapPileBlockEntity extends BlockEntity {
	public static final String TAG_LAST_INTERACTION = "LastInteractionTime";
	public static final String TAG_COOLDOWN_DURATION = "CooldownDuration";

	private long lastInteractionTime;
	private long cooldownDuration;

	public ScrapPileBlockEntity(BlockPos pos, BlockState blockState) {
		super(ScrapPileBlockEntities.SCRAP_PILE.get(), pos, blockState);
	}

	public long getLastInteractionTime() {
		return this.lastInteractionTime;
	}

	public long getCooldownDuration() {
		return this.cooldownDuration;
	}

	/**
	 * Negative inputs are clamped to zero, which getRemainingTicks treats as no cooldown;
	 * setChanged marks the entity so the new values get saved.
	 */
	public void setCooldownState(long lastInteractionTime, long cooldownDuration) {
		this.lastInteractionTime = Math.max(0L, lastInteractionTime);
		this.cooldownDuration = Math.max(0L, cooldownDuration);
		this.setChanged();
	}

	public long getRemainingTicks(long currentGameTime) {
		// A zero start time or zero length means no cooldown is running, whatever the current
		// time.
		if (this.lastInteractionTime <= 0L || this.cooldownDuration <= 0L) {
			return 0L;
		}

		// Example: started at 1000 with length 200, at game time 1150 this returns 50; from 1200
		// onwards the clamp keeps it at 0.
		long elapsedTicks = currentGameTime - this.lastInteractionTime;
		return Math.max(0L, this.cooldownDuration - elapsedTicks);
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		tag.putLong(TAG_LAST_INTERACTION, this.lastInteractionTime);
		tag.putLong(TAG_COOLDOWN_DURATION, this.cooldownDuration);
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		// A tag without these keys loads both as 0, which leaves the pile off cooldown.
		this.lastInteractionTime = tag.getLong(TAG_LAST_INTERACTION);
		this.cooldownDuration = tag.getLong(TAG_COOLDOWN_DURATION);
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		// The client receives the same fields that are saved to disk, so its cooldown values match
		// the server's after each sync.
		return this.saveWithoutMetadata(registries);
	}

	@Override
	public Packet<ClientGamePacketListener> getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}
}
