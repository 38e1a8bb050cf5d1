/*
 * Checks that PileVisualConfig's model names drive the generated blockstate and item model files,
 * and checks the rules of sanitizeModel. The first test starts TestMod, writes a visual config
 * into a temp game directory, runs prepareRuntimeAssets and reads the files under
 * assets/lootpiles.
 */
package com.branorix.lootpiles.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.branorix.lootpiles.TestMod;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PileVisualTest {
    @Test
    void eachPilePointsAtItsModelOrFallsBack(@TempDir Path gameDir) throws Exception {
        TestMod.start();
        FMLPaths.loadAbsolutePaths(gameDir);
        Files.createDirectories(PileVisualConfig.getConfigFile().getParent());
        // potion_pile's name has spaces and a .bbmodel ending and must still resolve to pdlraro;
        // broken_pile names no existing model, so its item model must fall back to pilhadeloot.
        Files.writeString(PileVisualConfig.getConfigFile(),
            "{\"use_bbmodels\": false, \"models\": {\"potion_pile\": \" PDLraro.bbmodel \", \"broken_pile\": \"nothing_here\"}}");
        PileModelAssets.prepareRuntimeAssets();

        Path pack = PileModelAssets.getAssetsDirectory().resolve("assets/lootpiles");
        assertEquals("{\"variants\": {\"\": {\"model\": \"lootpiles:block/pdlraro\"}}}",
            Files.readString(pack.resolve("blockstates/potion_pile.json")).trim());
        assertEquals("{\"parent\": \"lootpiles:block/pdlraro\"}", Files.readString(pack.resolve("models/item/potion_pile.json")).trim());
        assertEquals("{\"parent\": \"lootpiles:block/pilhadeloot\"}", Files.readString(pack.resolve("models/item/broken_pile.json")).trim());
        // Conversion is off, so no bbmodel became a model.
        assertFalse(Files.exists(pack.resolve("models/block/pdlcomum.json")));
    }

    @Test
    void sanitizeModelRules() {
        assertEquals("pdlminerador", PileVisualConfig.sanitizeModel("PDLminerador.bbmodel"));
        // Sanitizing trims, lower-cases and strips a .bbmodel or .json ending of any case, while
        // keeping slashes, dashes and other dots.
        assertEquals("rocks/big-1.x", PileVisualConfig.sanitizeModel(" Rocks/Big-1.x.JSON "));
        // A name with nothing left after stripping, a name with a space inside, and null all give
        // null.
        assertNull(PileVisualConfig.sanitizeModel(".json"));
        assertNull(PileVisualConfig.sanitizeModel("bad name"));
        assertNull(PileVisualConfig.sanitizeModel(null));
    }
}
