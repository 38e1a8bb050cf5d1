/*
 * Holds the pile list that drives registration and loot. A static list starts as the built-in
 * defaults, ensureFile writes those defaults as JSON when the config file is absent, and load
 * replaces the list from the file or falls back to the defaults on any failure. ScrapPileRegistry
 * reads the list through piles() when registering, and each block keeps the definition it got
 * then.
 */
package com.branorix.lootpiles.config;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.branorix.lootpiles.LootPiles;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

import org.jetbrains.annotations.Nullable;

/** The piles, their cooldowns and their loot, read from config/lootpiles/piles.json. */
public final class PileLootConfig {
    public static final String PILES_FILE = "lootpiles/piles.json";
    /** Field names are written in snake case, so cooldownTicks is "cooldown_ticks". */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    /**
     * Both ways of giving NBT appear here: inline after the item id, as in iron_sword{Damage:50},
     * or in the separate nbt field; both are handed to LootItemParser together.
     */
    private static final List<PileDefinition> DEFAULTS = List.of(
            new PileDefinition("common_pile", 6000, List.of(
                    new LootEntry("minecraft:bread", null, 3),
                    new LootEntry("minecraft:torch", null, 4))),
            new PileDefinition("rare_pile", 12000, List.of(
                    new LootEntry("minecraft:iron_sword{Damage:50}", null, 1),
                    new LootEntry("minecraft:enchanted_book",
                            "{StoredEnchantments:[{id:\"minecraft:unbreaking\",lvl:3s}]}", 1))),
            new PileDefinition("legendary_pile", 24000, List.of(
                    new LootEntry("minecraft:diamond", null, 2),
                    new LootEntry("minecraft:diamond_sword",
                            "{components:{\"minecraft:enchantments\":{levels:{\"minecraft:sharpness\":5}}}}", 1))),
            new PileDefinition("miner_pile", 6000, List.of(
                    new LootEntry("minecraft:coal", null, 8),
                    new LootEntry("minecraft:iron_pickaxe{Damage:100}", null, 1))),
            new PileDefinition("soldier_pile", 9000, List.of(
                    new LootEntry("minecraft:arrow", null, 16),
                    new LootEntry("minecraft:iron_sword", "{display:{Name:'{\"text\":\"Old Service Sword\"}'}}", 1))),
            new PileDefinition("medic_pile", 9000, List.of(
                    new LootEntry("minecraft:potion", "{Potion:\"minecraft:healing\"}", 1),
                    new LootEntry("minecraft:golden_apple", null, 1))));

    /**
     * Starts as the defaults, so piles() returns a full list even before load runs.
     */
    private static List<PileDefinition> piles = DEFAULTS;

    private PileLootConfig() {
    }

    public static Path getConfigFile() {
        return FMLPaths.CONFIGDIR.get().resolve(PILES_FILE);
    }

    /** Writes the default piles when the file does not exist yet. */
    public static void ensureFile() {
        Path file = getConfigFile();
        if (Files.exists(file)) {
            return;
        }
        try {
            Files.createDirectories(file.getParent());
            // Written with the snake case names; Gson leaves a null nbt field out of the file.
            Files.writeString(file, GSON.toJson(new PileFile(DEFAULTS)));
            LootPiles.LOGGER.info("Created default pile config {}", file);
        } catch (Exception ex) {
            // A failed write is only logged; load then fails to read the file and uses the
            // defaults as well.
            LootPiles.LOGGER.error("Failed to write default pile config {}", file, ex);
        }
    }

    /** An unreadable file is logged and the default piles are used instead. */
    public static void load() {
        Path file = getConfigFile();
        try {
            // Each pile is rebuilt rather than kept as Gson made it: a missing loot array becomes
            // an empty list, and any count below 1, negative ones too, becomes 1, so {"item":
            // "minecraft:coal"} drops one coal. A file without a piles array fails here and falls
            // back to the defaults.
            piles = GSON.fromJson(Files.readString(file), PileFile.class).piles().stream()
                    .map(pile -> new PileDefinition(pile.id(), pile.cooldownTicks(), pile.loot() == null ? List.of()
                            // A missing count reads as 0 and means 1.
                            : pile.loot().stream().map(e -> new LootEntry(e.item(), e.nbt(), Math.max(1, e.count()))).toList()))
                    .toList();
        } catch (Exception ex) {
            LootPiles.LOGGER.error("Failed to read pile config {}, using the defaults", file, ex);
            piles = DEFAULTS;
        }
    }

    public static List<PileDefinition> piles() {
        return piles;
    }

    /**
     * Mirrors the file's top level, a single piles array.
     */
    private record PileFile(List<PileDefinition> piles) {
    }

    /**
     * id becomes the block and item name; cooldownTicks is the game ticks between searches.
     */
    public record PileDefinition(String id, long cooldownTicks, List<LootEntry> loot) {
    }

    /**
     * item is an item id that may carry inline NBT; count is the stack size of one drop.
     */
    public record LootEntry(String item, @Nullable String nbt, int count) {
    }
}
