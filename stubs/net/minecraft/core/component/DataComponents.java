// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
	public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data");
	public static final DataComponentType<Integer> DAMAGE = register("damage");
	public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name");
	public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments");
	public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = register("stored_enchantments");
	public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents");

	/**
	 * Each type here is a bare object with no codec, registered nowhere, unlike Minecraft's
	 * component types.
	 */
	private static <T> DataComponentType<T> register(String name) {
		return new DataComponentType<>() {
			@Override
			public String toString() {
				return "minecraft:" + name;
			}
		};
	}
}
