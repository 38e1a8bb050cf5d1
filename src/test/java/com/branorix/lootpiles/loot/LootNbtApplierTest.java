/*
 * Checks how LootNbtApplier.apply builds an ItemStack from an item, a count and an NBT compound
 * through data components. Items come from BuiltInRegistries, and enchantment holders come from a
 * new Level's registries, which are also passed to apply. The cases cover old-style keys, a
 * components compound parsed whole, the fallback when that parse fails, and a custom name that is
 * not JSON.
 */
package com.branorix.lootpiles.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class LootNbtApplierTest {
	private final HolderLookup.Provider registries = new Level().registryAccess();

	private static Item item(String id) {
		// orElseThrow makes an unregistered id fail at setup rather than inside apply.
		return BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(id)).orElseThrow();
	}

	private Holder<Enchantment> enchantment(String id) {
		// Uses the same provider that is given to apply, so levels are compared against the same
		// holders.
		return this.registries.lookupOrThrow(Registries.ENCHANTMENT).get(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(id))).orElseThrow();
	}

	@Test
	void legacyKeysBecomeComponentsAndTheTagIsKept() throws Exception {
		// Mixes a potion id, damage, enchantment levels given as short, int and zero, a JSON
		// display name and an unknown key Extra.
		ItemStack stack = LootNbtApplier.apply(item("potion"), 3, TagParser.parseTag("{Potion:\"minecraft:healing\",Damage:5,Extra:1,"
			+ "Enchantments:[{id:\"minecraft:sharpness\",lvl:2s},{id:\"minecraft:unbreaking\",lvl:3},{id:\"minecraft:protection\",lvl:0s}],"
			+ "display:{Name:'{\"text\":\"Medkit\"}'}}"), this.registries);
		assertEquals(3, stack.getCount());
		assertSame(BuiltInRegistries.POTION.getOptional(ResourceLocation.parse("healing")).orElseThrow(),
			stack.get(DataComponents.POTION_CONTENTS).potion().orElseThrow().value());
		assertEquals(5, stack.get(DataComponents.DAMAGE));
		assertEquals(2, stack.get(DataComponents.ENCHANTMENTS).getLevel(this.enchantment("sharpness")));
		assertEquals(3, stack.get(DataComponents.ENCHANTMENTS).getLevel(this.enchantment("unbreaking")));
		// getLevel also gives 0 for an absent enchantment, so this passes whether the level-0
		// entry is dropped or kept.
		assertEquals(0, stack.get(DataComponents.ENCHANTMENTS).getLevel(this.enchantment("protection")));
		assertEquals("Medkit", stack.get(DataComponents.CUSTOM_NAME).getString());
		// Extra maps to no component yet must survive, so the whole tag is kept in CUSTOM_DATA.
		assertEquals(1, stack.get(DataComponents.CUSTOM_DATA).copyTag().getInt("Extra"));
	}

	@Test
	void componentsTagIsParsedAsAStackOrFallsBackToTheLegacyPath() throws Exception {
		ItemStack parsed = LootNbtApplier.apply(item("enchanted_book"), 1, TagParser.parseTag(
			"{components:{\"minecraft:stored_enchantments\":{levels:{\"minecraft:sharpness\":4}}}}"), this.registries);
		assertEquals(4, parsed.get(DataComponents.STORED_ENCHANTMENTS).getLevel(this.enchantment("sharpness")));
		// A successful components parse leaves no CUSTOM_DATA behind.
		assertNull(parsed.get(DataComponents.CUSTOM_DATA));

		// An unknown component id makes the stack parse fail, so apply must read the old keys such
		// as Damage and keep the tag.
		ItemStack fallback = LootNbtApplier.apply(item("iron_sword"), 1, TagParser.parseTag(
			"{components:{\"minecraft:no_such_component\":1},Damage:6}"), this.registries);
		assertEquals(6, fallback.get(DataComponents.DAMAGE));
		assertNotNull(fallback.get(DataComponents.CUSTOM_DATA));
	}

	@Test
	void nameThatIsNotComponentJsonLeavesTheRestOfTheStack() throws Exception {
		// A plain-text Name must be skipped without losing Damage.
		ItemStack stack = LootNbtApplier.apply(item("iron_sword"), 1, TagParser.parseTag("{Damage:4,display:{Name:\"Old Sword\"}}"), this.registries);
		assertEquals(4, stack.get(DataComponents.DAMAGE));
		assertNull(stack.get(DataComponents.CUSTOM_NAME));
	}
}
