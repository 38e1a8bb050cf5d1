/*
 * Turns a loot entry's item string and optional nbt string into an item id plus an optional
 * compound tag. parseItemSpec splits the id from any inline SNBT at the first brace, parseSnbt
 * parses each SNBT piece, and mergeAndReturn lays the separate nbt field over the inline tag.
 * Invalid ids and SNBT syntax errors are logged and give a null result instead of an exception.
 */
package com.branorix.lootpiles.loot;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.branorix.lootpiles.LootPiles;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public final class LootItemParser {
	private LootItemParser() {
	}

	/**
	 * Parses the loot entry item field and optional nbt field.
	 * Supports inline SNBT in item id (item{...-snbt}) and merges it with the nbt field.
	 */
	@Nullable
	public static ParsedLootItem parseItemSpec(String itemField, @Nullable String nbtField) {
		if (itemField == null || itemField.isBlank()) {
			return null;
		}

		String trimmed = itemField.trim();
		// The first brace splits the string, so "minecraft:stick{Damage:3}" gives the id
		// "minecraft:stick" and the SNBT "{Damage:3}".
		int braceIndex = trimmed.indexOf('{');
		if (braceIndex >= 0) {
			String idPart = trimmed.substring(0, braceIndex).trim();
			ResourceLocation itemId = ResourceLocation.tryParse(idPart);
			if (itemId == null) {
				LootPiles.LOGGER.warn("Invalid item id in loot entry: '{}'", itemField);
				return null;
			}

			try {
				// The nbt field is also parsed inside this try, so a syntax error there is logged
				// under the inline SNBT message.
				CompoundTag inlineTag = parseSnbt(trimmed.substring(braceIndex));
				return mergeAndReturn(itemId, inlineTag, nbtField);
			} catch (CommandSyntaxException exception) {
				LootPiles.LOGGER.warn("Invalid inline SNBT in loot entry '{}': {}", itemField, exception.getMessage());
				return null;
			}
		}

		ResourceLocation itemId = ResourceLocation.tryParse(trimmed);
		if (itemId == null) {
			LootPiles.LOGGER.warn("Invalid item id in loot entry: '{}'", itemField);
			return null;
		}

		try {
			return mergeAndReturn(itemId, null, nbtField);
		} catch (CommandSyntaxException exception) {
			LootPiles.LOGGER.warn("Invalid nbt field in loot entry '{}': {}", itemField, exception.getMessage());
			return null;
		}
	}

	private static ParsedLootItem mergeAndReturn(ResourceLocation itemId, @Nullable CompoundTag inlineTag, @Nullable String nbtField)
		throws CommandSyntaxException {
		CompoundTag merged = null;
		if (inlineTag != null) {
			// Working on a copy leaves inlineTag itself unchanged by the merge below.
			merged = inlineTag.copy();
		}
		if (nbtField != null && !nbtField.isBlank()) {
			CompoundTag parsedNbt = parseSnbt(nbtField);
			if (merged == null) {
				merged = parsedNbt;
			} else {
				// Keys from the nbt field overwrite matching inline keys, so inline {Damage:3}
				// with field {Damage:5} ends with Damage 5.
				merged.merge(parsedNbt);
			}
		}
		return new ParsedLootItem(itemId, merged);
	}

	private static CompoundTag parseSnbt(String snbt) throws CommandSyntaxException {
		String normalized = snbt.trim();
		// Braces are added only where missing, so "Damage:3" is parsed as "{Damage:3}" and a full
		// compound passes unchanged.
		if (!normalized.startsWith("{")) {
			normalized = "{" + normalized;
		}
		if (!normalized.endsWith("}")) {
			normalized = normalized + "}";
		}
		return TagParser.parseTag(normalized);
	}

	/**
	 * tag is null when there was no inline SNBT and the nbt field was null or blank.
	 */
	public record ParsedLootItem(ResourceLocation itemId, @Nullable CompoundTag tag) {
	}
}
