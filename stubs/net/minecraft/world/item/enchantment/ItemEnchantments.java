// Stand-in for the host (Minecraft 1.21.1 / NeoForge 21.1): only the members this mod calls.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class ItemEnchantments {
	public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
	private final Map<Holder<Enchantment>, Integer> levels;

	ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
		this.levels = levels;
	}

	public int getLevel(Holder<Enchantment> enchantment) {
		return this.levels.getOrDefault(enchantment, 0);
	}

	@Override
	public String toString() {
		return "ItemEnchantments" + this.levels;
	}

	public static class Mutable {
		private final Map<Holder<Enchantment>, Integer> levels;

		public Mutable(ItemEnchantments enchantments) {
			this.levels = new LinkedHashMap<>(enchantments.levels);
		}

		public void set(Holder<Enchantment> enchantment, int level) {
			if (level <= 0) {
				this.levels.remove(enchantment);
			} else {
				// Levels above 255 are kept as they are here, while Minecraft clamps them to 255.
				this.levels.put(enchantment, level);
			}
		}

		public ItemEnchantments toImmutable() {
			return new ItemEnchantments(Map.copyOf(this.levels));
		}
	}
}
