/*
 * Maps each pile id to a model name and keeps a use_bbmodels flag, both in static fields that
 * start at the defaults and are replaced by load. ensureFile writes the defaults when no file
 * exists, load reads the file over them, and modelFor hands out the sanitized name for one pile.
 * PileVisualResolver uses that name to pick the model each pile's generated files point at.
 */
package com.branorix.lootpiles.config;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.branorix.lootpiles.LootPiles;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;

import org.jetbrains.annotations.Nullable;

/** Which model each pile shows, read from config/lootpiles/visuals.json. */
public final class PileVisualConfig {
    public static final String VISUALS_FILE = "lootpiles/visuals.json";
    /**
     * Keys are pile ids from the default pile config; values are model names as they stand.
     */
    private static final Map<String, String> DEFAULT_MODELS = Map.of(
            "common_pile", "pdlcomum",
            "rare_pile", "pdlraro",
            "legendary_pile", "pdllendario",
            "miner_pile", "pdlminerador",
            "soldier_pile", "pdlsoldado",
            "medic_pile", "pdlmedico");

    /**
     * True unless the file sets use_bbmodels to false.
     */
    private static boolean useBbmodels = true;
    private static Map<String, String> models = DEFAULT_MODELS;

    private PileVisualConfig() {
    }

    public static Path getConfigFile() {
        return FMLPaths.CONFIGDIR.get().resolve(VISUALS_FILE);
    }

    public static void ensureFile() {
        Path file = getConfigFile();
        if (Files.exists(file)) {
            return;
        }
        JsonObject root = new JsonObject();
        root.addProperty("use_bbmodels", true);
        JsonObject modelsJson = new JsonObject();
        // Sorted by pile id so the written file has a stable order, which Map.of does not give.
        DEFAULT_MODELS.entrySet().stream().sorted(Map.Entry.comparingByKey())
                .forEach(entry -> modelsJson.addProperty(entry.getKey(), entry.getValue()));
        root.add("models", modelsJson);
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(root));
        } catch (Exception ex) {
            LootPiles.LOGGER.error("Failed to write default visual config {}", file, ex);
        }
    }

    /** An unreadable file is logged and the defaults are used instead. */
    public static void load() {
        Path file = getConfigFile();
        try {
            JsonObject root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            Map<String, String> read = new HashMap<>();
            // A file without a models object leaves the map empty, so every pile gets null from
            // modelFor and falls back in PileVisualResolver.
            if (root.has("models")) {
                root.getAsJsonObject("models").entrySet().forEach(entry -> read.put(entry.getKey(), entry.getValue().getAsString()));
            }
            // A missing use_bbmodels counts as true.
            useBbmodels = !root.has("use_bbmodels") || root.get("use_bbmodels").getAsBoolean();
            // Any read error, such as a model value that is not a string, ends in the catch, which
            // resets both fields, so they never mix file and default values.
            models = read;
        } catch (Exception ex) {
            LootPiles.LOGGER.error("Failed to read visual config {}, using the defaults", file, ex);
            useBbmodels = true;
            models = DEFAULT_MODELS;
        }
    }

    public static boolean useBbmodels() {
        return useBbmodels;
    }

    /** The sanitized model configured for a pile, or null when it is unset or invalid. */
    @Nullable
    public static String modelFor(String pileId) {
        // Sanitized on each call; the map keeps the raw file value.
        return sanitizeModel(models.get(pileId));
    }

    /**
     * Trims, lowercases and drops a .bbmodel or .json ending. Null when nothing is left or a
     * character outside a-z, 0-9, _, -, . and / remains. "PDLminerador.bbmodel" gives "pdlminerador".
     */
    @Nullable
    public static String sanitizeModel(@Nullable String raw) {
        if (raw == null) {
            return null;
        }
        // Only one ending is removed: x.json.bbmodel gives x.json.
        String model = raw.trim().toLowerCase(Locale.ROOT);
        if (model.endsWith(".bbmodel")) {
            model = model.substring(0, model.length() - ".bbmodel".length());
        } else if (model.endsWith(".json")) {
            model = model.substring(0, model.length() - ".json".length());
        }
        // " Rocks.JSON " gives rocks, "sub/rocks" keeps its slash, and "my rocks" or an empty
        // string gives null.
        return model.matches("[a-z0-9_\\-./]+") ? model : null;
    }
}
