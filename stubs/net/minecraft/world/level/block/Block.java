// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
	public static final int UPDATE_CLIENTS = 2;
	private final BlockState defaultState = new BlockState(this);

	public Block(Properties properties) {
		super(properties);
	}

	public final BlockState defaultBlockState() {
		return this.defaultState;
	}

	// No item entity is spawned: the level keeps the stack.
	public static void popResource(Level level, BlockPos pos, ItemStack stack) {
		level.droppedStacks.add(stack);
	}
}
