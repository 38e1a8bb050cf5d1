// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A server-side level that keeps its game time, block states, block entities and the stacks
 * popped out of blocks. Its registry access serves the enchantments.
 */
public class Level {
	private static final Registry<Enchantment> ENCHANTMENTS = new Registry<>(Registries.ENCHANTMENT);
	public final List<ItemStack> droppedStacks = new ArrayList<>();
	private final Map<BlockPos, BlockState> states = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	private final RandomSource random = RandomSource.create();
	private long gameTime;

	static {
		// Only these three enchantments exist here, while Minecraft's registry holds every
		// enchantment loaded from data packs.
		for (String enchantment : List.of("sharpness", "unbreaking", "protection")) {
			Registry.register(ENCHANTMENTS, ResourceLocation.withDefaultNamespace(enchantment), new Enchantment());
		}
	}

	public boolean isClientSide() {
		return false;
	}

	public long getGameTime() {
		return this.gameTime;
	}

	public void setGameTime(long gameTime) {
		this.gameTime = gameTime;
	}

	public RandomSource getRandom() {
		return this.random;
	}

	public BlockState getBlockState(BlockPos pos) {
		// An unset position gives null here, where Minecraft gives air.
		return this.states.get(pos);
	}

	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		// This ignores flags and always returns true, while Minecraft returns false when the state
		// is unchanged.
		this.states.put(pos, state);
		this.blockEntities.remove(pos);
		if (state.getBlock() instanceof EntityBlock entityBlock) {
			BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
			blockEntity.setLevel(this);
			this.blockEntities.put(pos, blockEntity);
		}
		return true;
	}

	@Nullable
	public BlockEntity getBlockEntity(BlockPos pos) {
		return this.blockEntities.get(pos);
	}

	// Clients are not modelled, so there is no one to send the update to.
	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
	}

	public RegistryAccess registryAccess() {
		return new RegistryAccess() {
			@Override
			@SuppressWarnings("unchecked")
			public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
				if (!registryKey.equals(Registries.ENCHANTMENT)) {
					throw new IllegalStateException("Missing registry: " + registryKey.location());
				}
				return (HolderLookup.RegistryLookup<T>) ENCHANTMENTS;
			}
		};
	}
}
