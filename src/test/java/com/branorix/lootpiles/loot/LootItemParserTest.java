/*
 * Checks LootItemParser.parseItemSpec on an item id with optional inline SNBT plus a separate NBT
 * string.
 */
package com.branorix.lootpiles.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class LootItemParserTest {
	@Test
	void inlineSnbtIsMergedWithTheNbtFieldWhichWins() {
		// Surrounding spaces are trimmed and the second argument needs no braces; for Damage its 7
		// beats the inline 3, while the inline-only Unbreakable stays.
		LootItemParser.ParsedLootItem parsed = LootItemParser.parseItemSpec(" minecraft:bow{Damage:3,Unbreakable:1b} ", "Damage:7");
		assertEquals(ResourceLocation.parse("minecraft:bow"), parsed.itemId());
		assertEquals(7, parsed.tag().getInt("Damage"));
		assertEquals(1, parsed.tag().getInt("Unbreakable"));
	}

	@Test
	void invalidIdOrSnbtGivesNull() {
		// A bad id, with or without SNBT, and broken SNBT in either place all give null.
		assertNull(LootItemParser.parseItemSpec("Not An Id", null));
		assertNull(LootItemParser.parseItemSpec("Bad Id{Damage:1}", null));
		assertNull(LootItemParser.parseItemSpec("minecraft:bow{Damage:[3", null));
		assertNull(LootItemParser.parseItemSpec("minecraft:bow", "{Damage:[3}"));
	}
}
