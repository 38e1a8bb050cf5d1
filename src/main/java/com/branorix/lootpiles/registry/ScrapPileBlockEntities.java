/*
 * Registers one block entity type, "scrap_pile", shared by every block in ScrapPileRegistry.
 * SCRAP_PILE stays null until bootstrap runs. The supplier runs only when the deferred register
 * creates the type, and it resolves each block holder at that point.
 */
package com.branorix.lootpiles.registry;

import com.branorix.lootpiles.block.ScrapPileBlock;
import com.branorix.lootpiles.block.ScrapPileBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ScrapPileBlockEntities {
	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
		DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "lootpiles");

	public static DeferredHolder<BlockEntityType<?>, BlockEntityType<ScrapPileBlockEntity>> SCRAP_PILE;

	private ScrapPileBlockEntities() {
	}

	public static void bootstrap() {
		SCRAP_PILE = BLOCK_ENTITY_TYPES.register("scrap_pile", () -> {
			var blocks = ScrapPileRegistry.all().stream()
				.map(registered -> (ScrapPileBlock) registered.block().get())
				.toArray(Block[]::new);
			return BlockEntityType.Builder.of(ScrapPileBlockEntity::new, blocks).build(null);
		});
	}
}
