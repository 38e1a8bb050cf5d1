// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

// Vanilla content only as far as the default pile config and the tests name it.
public final class BuiltInRegistries {
	public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
	public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
	public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(Registries.BLOCK_ENTITY_TYPE);
	public static final Registry<Potion> POTION = new Registry<>(Registries.POTION);

	static {
		for (String item : List.of("bread", "torch", "iron_sword", "enchanted_book", "diamond", "diamond_sword",
				"coal", "iron_pickaxe", "arrow", "potion", "golden_apple")) {
			Registry.register(ITEM, ResourceLocation.withDefaultNamespace(item), new Item(new Item.Properties()));
		}
		for (String potion : List.of("healing", "swiftness")) {
			Registry.register(POTION, ResourceLocation.withDefaultNamespace(potion), new Potion());
		}
	}
}
