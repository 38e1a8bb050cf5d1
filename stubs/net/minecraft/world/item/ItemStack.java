// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
	private final Item item;
	private final int count;
	private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	public Item getItem() {
		return this.item;
	}

	public int getCount() {
		return this.count;
	}

	@Nullable
	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) {
		// Only components set on this stack are returned, while Minecraft also gives the item's
		// default components.
		return (T) this.components.get(type);
	}

	@Nullable
	@SuppressWarnings("unchecked")
	public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
		return (T) this.components.put(type, value);
	}

	/**
	 * Reads id, count and the components that DataComponents declares; an unknown item or
	 * component, or a value of the wrong shape, gives empty.
	 */
	public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
		try {
			CompoundTag stackTag = (CompoundTag) tag;
			Item item = BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(stackTag.getString("id"))).orElseThrow();
			// Any int count is taken here, while Minecraft's codec requires a count from 1 to 99.
			ItemStack stack = new ItemStack(item, stackTag.contains("count", Tag.TAG_INT) ? stackTag.getInt("count") : 1);
			CompoundTag components = stackTag.getCompound("components");
			for (String key : components.getAllKeys()) {
				switch (ResourceLocation.parse(key).toString()) {
					case "minecraft:custom_data" -> stack.set(DataComponents.CUSTOM_DATA, CustomData.of((CompoundTag) components.get(key)));
					case "minecraft:damage" -> stack.set(DataComponents.DAMAGE, require(components, key, Tag.TAG_INT).getInt(key));
					case "minecraft:custom_name" -> stack.set(DataComponents.CUSTOM_NAME,
						Component.Serializer.fromJson(require(components, key, Tag.TAG_STRING).getString(key), registries));
					case "minecraft:potion_contents" -> stack.set(DataComponents.POTION_CONTENTS, new PotionContents(BuiltInRegistries.POTION
						.getHolder(ResourceLocation.parse(components.getCompound(key).getString("potion"))).orElseThrow()));
					case "minecraft:enchantments", "minecraft:stored_enchantments" -> {
						// show_in_tooltip is not read here, while Minecraft's component keeps it.
						CompoundTag levels = require(components, key, Tag.TAG_COMPOUND).getCompound(key).getCompound("levels");
						ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
						for (String id : levels.getAllKeys()) {
							enchantments.set(registries.lookupOrThrow(Registries.ENCHANTMENT)
								.get(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(id))).orElseThrow(), levels.getInt(id));
						}
						stack.set(key.endsWith("stored_enchantments") ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS,
							enchantments.toImmutable());
					}
					// Any other component, even one Minecraft reads such as lore, makes this stub
					// return empty.
					default -> {
						return Optional.empty();
					}
				}
			}
			return Optional.of(stack);
		} catch (RuntimeException exception) {
			return Optional.empty();
		}
	}

	private static CompoundTag require(CompoundTag tag, String key, int type) {
		if (!tag.contains(key, type)) {
			throw new IllegalArgumentException("Wrong type for component " + key);
		}
		return tag;
	}

	@Override
	public String toString() {
		// Components are appended here, while Minecraft prints only the count and the item.
		return this.count + " " + this.item + (this.components.isEmpty() ? "" : " " + this.components);
	}
}
