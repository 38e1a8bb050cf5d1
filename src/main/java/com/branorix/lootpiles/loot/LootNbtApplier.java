/*
 * Builds a loot ItemStack from an item, a count and an optional tag. If the tag has a "components"
 * entry, apply wraps it with the item's registry id and count into a full stack tag and decodes it
 * with ItemStack.parse. If that entry is absent or decoding fails, applyLegacy stores the whole
 * tag as custom data and maps the legacy keys Potion, CustomPotionColor, Damage, Enchantments,
 * StoredEnchantments and display.Name onto data components. applyEnchantments turns one id/level
 * list into an enchantment component by looking each id up in the registries provider.
 */
package com.branorix.lootpiles.loot;

import com.branorix.lootpiles.LootPiles;
import com.google.gson.JsonParseException;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.jetbrains.annotations.Nullable;

public final class LootNbtApplier {
	private LootNbtApplier() {
	}

	public static ItemStack apply(Item item, int count, @Nullable CompoundTag tag, HolderLookup.Provider registries) {
		ItemStack stack = new ItemStack(item, count);
		if (tag == null || tag.isEmpty()) {
			return stack;
		}

		// A components entry is only decoded if it sits at the top level of the tag.
		if (tag.contains("components")) {
			CompoundTag stackTag = new CompoundTag();
			stackTag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
			stackTag.putInt("count", count);
			stackTag.put("components", tag.get("components"));
			// The fallback reuses the plain stack built above, so a failed components entry ends
			// up only inside the custom data.
			return ItemStack.parse(registries, stackTag).orElseGet(() -> {
				LootPiles.LOGGER.warn("Failed to parse loot components for {}", BuiltInRegistries.ITEM.getKey(item));
				applyLegacy(stack, tag, registries);
				return stack;
			});
		}

		applyLegacy(stack, tag, registries);
		return stack;
	}

	private static void applyLegacy(ItemStack stack, CompoundTag tag, HolderLookup.Provider registries) {
		// A copy of the full tag, including the keys mapped below, is kept as custom data.
		stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag.copy()));

		// A string Potion key wins, so CustomPotionColor is ignored when both are present; an id
		// not found in the potion registry leaves potion contents unset.
		if (tag.contains("Potion", Tag.TAG_STRING)) {
			ResourceLocation potionId = ResourceLocation.tryParse(tag.getString("Potion"));
			if (potionId != null) {
				BuiltInRegistries.POTION.getHolder(potionId).ifPresent(holder ->
					stack.set(DataComponents.POTION_CONTENTS, new PotionContents(holder)));
			}
		} else if (tag.contains("CustomPotionColor", Tag.TAG_INT)) {
			// This gives a colour only, with no potion and no custom effects.
			stack.set(DataComponents.POTION_CONTENTS, new PotionContents(
				Optional.empty(),
				Optional.of(tag.getInt("CustomPotionColor")),
				List.of()
			));
		}

		if (tag.contains("Damage", Tag.TAG_INT)) {
			stack.set(DataComponents.DAMAGE, tag.getInt("Damage"));
		}

		if (tag.contains("Enchantments", Tag.TAG_LIST)) {
			applyEnchantments(stack, tag.getList("Enchantments", Tag.TAG_COMPOUND), registries, DataComponents.ENCHANTMENTS);
		}

		if (tag.contains("StoredEnchantments", Tag.TAG_LIST)) {
			applyEnchantments(stack, tag.getList("StoredEnchantments", Tag.TAG_COMPOUND), registries, DataComponents.STORED_ENCHANTMENTS);
		}

		if (tag.contains("display", Tag.TAG_COMPOUND)) {
			CompoundTag display = tag.getCompound("display");
			if (display.contains("Name", Tag.TAG_STRING)) {
				Component name;
				try {
					// Name must be component JSON, for example {"text":"Relic"}; a null result is
					// also skipped below.
					name = Component.Serializer.fromJson(display.getString("Name"), registries);
				} catch (JsonParseException e) {
					// A name that is not component JSON, such as plain text with spaces, is left unset.
					name = null;
				}
				if (name != null) {
					stack.set(DataComponents.CUSTOM_NAME, name);
				}
			}
		}
	}

	private static void applyEnchantments(ItemStack stack, ListTag list, HolderLookup.Provider registries, DataComponentType<ItemEnchantments> component) {
		// Starting empty means the component holds only this list's entries and replaces whatever
		// the stack had.
		ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
		// This throws if the provider has no enchantment registry.
		var lookup = registries.lookupOrThrow(Registries.ENCHANTMENT);
		for (int i = 0; i < list.size(); i++) {
			CompoundTag entry = list.getCompound(i);
			ResourceLocation id = ResourceLocation.tryParse(entry.getString("id"));
			// Levels may be stored as a short or an int; a missing lvl reads as 0 and the entry is
			// skipped. For {id:"minecraft:sharpness",lvl:3s} the level is 3.
			int level = entry.contains("lvl", Tag.TAG_SHORT)
				? entry.getShort("lvl")
				: entry.getInt("lvl");
			if (id == null || level <= 0) {
				continue;
			}
			// Ids not found in the registry are dropped silently, and a repeated enchantment keeps
			// the level of its last entry.
			lookup.get(ResourceKey.create(Registries.ENCHANTMENT, id))
				.ifPresent(holder -> mutable.set(holder, level));
		}
		stack.set(component, mutable.toImmutable());
	}
}
