/*
 * Checks that PileLootConfig writes its defaults, reads edits back and falls back on bad input.
 * Each test runs in a temporary game directory set through FMLPaths.
 */
package com.branorix.lootpiles.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PileLootConfigTest {
    private static final List<String> DEFAULT_IDS = List.of("common_pile", "rare_pile", "legendary_pile", "miner_pile", "soldier_pile", "medic_pile");

    private static List<String> ids() {
        return PileLootConfig.piles().stream().map(PileLootConfig.PileDefinition::id).toList();
    }

    @Test
    void missingFileIsWrittenWithTheDefaultsAndReadBack(@TempDir Path gameDir) throws Exception {
        FMLPaths.loadAbsolutePaths(gameDir);
        PileLootConfig.ensureFile();
        // Changing 6000 to 6001 proves that load reads the file rather than the built-in defaults;
        // this needs 6000 to appear in the written defaults.
        Files.writeString(PileLootConfig.getConfigFile(), Files.readString(PileLootConfig.getConfigFile()).replace("6000", "6001"));
        PileLootConfig.load();
        assertEquals(DEFAULT_IDS, ids());
        assertEquals(6001L, PileLootConfig.piles().get(0).cooldownTicks());
        assertEquals(3, PileLootConfig.piles().get(0).loot().get(0).count());
    }

    @Test
    void missingCountIsOneAndAnUnreadableFileGivesTheDefaults(@TempDir Path gameDir) throws Exception {
        FMLPaths.loadAbsolutePaths(gameDir);
        Files.createDirectories(PileLootConfig.getConfigFile().getParent());
        // A single pile whose loot entry has no count, which must load as count 1.
        Files.writeString(PileLootConfig.getConfigFile(), "{\"piles\": [{\"id\": \"a\", \"cooldown_ticks\": 5, \"loot\": [{\"item\": \"minecraft:coal\"}]}]}");
        PileLootConfig.load();
        assertEquals(1, PileLootConfig.piles().get(0).loot().get(0).count());

        // Text that is not JSON must give the six defaults, replacing pile a from the previous
        // load.
        Files.writeString(PileLootConfig.getConfigFile(), "{not json");
        PileLootConfig.load();
        assertEquals(DEFAULT_IDS, ids());
    }
}
