/*
 * Checks how PileModelAssets.ensureDefaultModelFiles seeds and migrates the model asset folder.
 * Before each test, FMLPaths is pointed at a new temp dir and the assets directory is cached, so
 * every path resolves inside it. The tests seed once, change files, then run again to see what a
 * second run moves or repairs.
 */
package com.branorix.lootpiles.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PileModelAssetsTest {
    @TempDir
    Path gameDir;
    Path assets;

    @BeforeEach
    void pointAtGameDir() {
        FMLPaths.loadAbsolutePaths(this.gameDir);
        this.assets = PileModelAssets.getAssetsDirectory();
    }

    /**
     * Resolves the path against the game directory, creates any missing folders and returns the
     * file, so a caller can check later that it still exists.
     */
    private Path write(String path, String content) throws Exception {
        Path file = this.gameDir.resolve(path);
        Files.createDirectories(file.getParent());
        return Files.writeString(file, content);
    }

    @Test
    void freshFolderIsSeededWithPackMeta() throws Exception {
        PileModelAssets.ensureDefaultModelFiles();
        assertTrue(Files.isRegularFile(PileModelAssets.getBlockModelsDirectory().resolve("pilhadeloot.json")));
        assertTrue(Files.isRegularFile(PileModelAssets.getTexturesDirectory().resolve("texturafacamilitar.png")));
        assertTrue(Files.readString(this.assets.resolve("pack.mcmeta")).contains("\"pack_format\": 34"));
    }

    @Test
    void flatAndLegacyLayoutsAreMigratedAndElementsRenamed() throws Exception {
        PileModelAssets.ensureDefaultModelFiles();
        // A flat-layout model with an upper-case name and an elements key must end up as
        // crate.json, with elements renamed to blockbench_elements and the loader other replaced
        // by lootpiles:blockbench.
        write("config/lootpiles/assets/block/Crate.json", "{\"elements\": [], \"loader\": \"other\"}");
        write("config/lootpiles/assets/texture/crate.png", "png");
        // These are files in the legacy tree: this pilhadeloot.json must not replace the seeded
        // default, while barrel.json has no default and must be copied unchanged.
        Path legacy = write("config/lootpiles/models/assets/lootpiles/models/block/pilhadeloot.json", "legacy");
        write("config/lootpiles/models/assets/lootpiles/models/block/barrel.json", "{}");
        PileModelAssets.ensureDefaultModelFiles();

        JsonObject crate = JsonParser.parseString(Files.readString(PileModelAssets.getBlockModelsDirectory().resolve("crate.json"))).getAsJsonObject();
        assertTrue(crate.has("blockbench_elements") && !crate.has("elements"));
        assertEquals("lootpiles:blockbench", crate.get("loader").getAsString());
        assertTrue(Files.isRegularFile(PileModelAssets.getTexturesDirectory().resolve("crate.png")));
        // Once emptied, the flat block folder must be removed.
        assertFalse(Files.exists(this.assets.resolve("block")));
        assertEquals("{}", Files.readString(PileModelAssets.getBlockModelsDirectory().resolve("barrel.json")));
        assertFalse(Files.readString(PileModelAssets.getBlockModelsDirectory().resolve("pilhadeloot.json")).contains("legacy"));
        // Migration copies from the legacy tree and leaves the legacy file in place.
        assertTrue(Files.exists(legacy));
    }

    @Test
    void packMetaOfAnotherFormatIsRewritten() throws Exception {
        PileModelAssets.ensureDefaultModelFiles();
        // Any format other than 34 must be rewritten on the next run, not kept just because the
        // file exists.
        Files.writeString(this.assets.resolve("pack.mcmeta"), "{\"pack\": {\"pack_format\": 15}}");
        PileModelAssets.ensureDefaultModelFiles();
        assertTrue(Files.readString(this.assets.resolve("pack.mcmeta")).contains("\"pack_format\": 34"));
    }
}
