/*
 * Builds and maintains a resource-pack-shaped folder under the game config directory that holds
 * pile block models, item models and textures. prepareRuntimeAssets is the entry point. It first
 * runs ensureDefaultModelFiles, which creates the folder, pulls files in from an older flat layout
 * and from a legacy models folder, and then either seeds from the mod jar (or from the classpath)
 * or refreshes pack.mcmeta and renames model JSON keys. It then hands over to the visual config,
 * bbmodel and resolver steps. The migrations keep any file already at the target, while seeding
 * overwrites.
 */
package com.branorix.lootpiles.config;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.branorix.lootpiles.LootPiles;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.stream.Stream;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Manages the dynamic model assets directory (models + textures), laid out as a
 * resource pack with pack.mcmeta + assets/<ns>/models.
 */
public final class PileModelAssets {
    public static final String ASSETS_DIR = "lootpiles/assets";
    /**
     * Written into pack.mcmeta. ensurePackMeta rewrites any existing meta whose text lacks this
     * exact number after "pack_format":, so changing it rewrites every user's meta on the next
     * run.
     */
    public static final int PACK_FORMAT = 34;

    /**
     * Root inside the mod jar that mirrors the target layout. Both jar-path and classpath seeding
     * prefix their paths with it.
     */
    private static final String JAR_SEED_ROOT = "default_models";
    /**
     * Resolved against the config directory. Its files are copied rather than moved, so this
     * folder is left in place after migration.
     */
    private static final String LEGACY_MODELS_DIR = "lootpiles/models";

    /**
     * These paths are relative to a pack root and are reused under the config folder, the legacy
     * folder and the jar root, so all three share one layout.
     */
    private static final String NS_MODELS = "assets/lootpiles/models/block";
    private static final String NS_ITEM_MODELS = "assets/lootpiles/models/item";
    private static final String NS_TEXTURES = "assets/lootpiles/textures/block";

    private PileModelAssets() {
    }

    /**
     * Resolved on every call with no caching. For example, it gives <config>/lootpiles/assets.
     */
    public static Path getAssetsDirectory() {
        return FMLPaths.CONFIGDIR.get().resolve(ASSETS_DIR);
    }

    /** Alias para compatibilidade. */
    @Deprecated
    public static Path getModelsDirectory() {
        return getAssetsDirectory();
    }

    public static Path getBlockModelsDirectory() {
        return getAssetsDirectory().resolve(NS_MODELS);
    }

    public static Path getItemModelsDirectory() {
        return getAssetsDirectory().resolve(NS_ITEM_MODELS);
    }

    public static Path getTexturesDirectory() {
        return getAssetsDirectory().resolve(NS_TEXTURES);
    }

    /**
     * Order matters: the asset folder is prepared before anything else. useBbmodels is queried
     * only after load has run, and resolved models are generated last.
     */
    public static void prepareRuntimeAssets() {
        ensureDefaultModelFiles();
        PileVisualConfig.ensureFile();
        PileVisualConfig.load();
        BbmodelConverter.ensureSeeded();
        if (PileVisualConfig.useBbmodels()) {
            BbmodelConverter.convertAll();
        }
        PileVisualResolver.generateResolvedModels();
    }

    public static void ensureDefaultModelFiles() {
        Path assetsDir = getAssetsDirectory();
        // Any exception is logged, not rethrown, so startup continues with whatever files already
        // exist.
        try {
            Files.createDirectories(assetsDir);
            // Migrations run before the seed check, so files they bring in can satisfy isSeeded
            // and stop the jar seeds from overwriting them.
            migrateFlatLayoutIfNeeded(assetsDir);
            migrateLegacyPackIfNeeded(assetsDir);
            // Seeding runs if either marker file is missing. It then replaces every seed file by
            // name, including ones the user had edited.
            if (!isSeeded(assetsDir)) {
                copySeedsFromJar(assetsDir);
                LootPiles.LOGGER.info("Created default pile assets in {}", assetsDir.toAbsolutePath());
            } else {
                // An already seeded pack still gets its pack_format checked and its model keys
                // migrated on every run.
                ensurePackMeta(assetsDir);
                migrateModelJsonKeys(getBlockModelsDirectory());
            }
        } catch (Exception ex) {
            LootPiles.LOGGER.error("Failed to create default pile assets in {}", assetsDir, ex);
        }
    }

    /**
     * Seeded means both marker files exist as regular files. A folder holding only other files
     * counts as unseeded.
     */
    private static boolean isSeeded(Path assetsDir) {
        return Files.isRegularFile(assetsDir.resolve(NS_MODELS + "/pilhadeloot.json"))
                && Files.isRegularFile(assetsDir.resolve(NS_TEXTURES + "/texturapilhadeloot.png"));
    }

    /**
     * Handles a layout where block/, texture/ or textures/ sit directly in the assets folder
     * instead of under assets/lootpiles.
     */
    private static void migrateFlatLayoutIfNeeded(Path assetsDir) throws IOException {
        Path flatModels = assetsDir.resolve("block");
        Path flatTexture = assetsDir.resolve("texture");
        Path flatTextures = assetsDir.resolve("textures");
        Path targetModels = assetsDir.resolve(NS_MODELS);
        Path targetTextures = assetsDir.resolve(NS_TEXTURES);
        boolean moved = false;

        if (Files.isDirectory(flatModels)) {
            moved |= moveDirFiles(flatModels, targetModels, ".json");
            deleteIfEmpty(flatModels);
        }
        if (Files.isDirectory(flatTexture)) {
            moved |= moveDirFiles(flatTexture, targetTextures, ".png");
            deleteIfEmpty(flatTexture);
        }
        // A textures folder that already has a block subfolder is skipped, so only a flat folder
        // of PNGs is moved.
        if (Files.isDirectory(flatTextures) && !Files.isDirectory(flatTextures.resolve("block"))) {
            moved |= moveDirFiles(flatTextures, targetTextures, ".png");
            deleteIfEmpty(flatTextures);
        }

        // Meta and key migration run only when at least one file actually moved.
        if (moved) {
            ensurePackMeta(assetsDir);
            migrateModelJsonKeys(targetModels);
            LootPiles.LOGGER.info("Migrated flat assets layout into {}", assetsDir.resolve("assets/lootpiles"));
        }
    }

    /**
     * Returns early when neither legacy subfolder exists. Otherwise it copies only files missing
     * from the target.
     */
    private static void migrateLegacyPackIfNeeded(Path assetsDir) throws IOException {
        Path legacyRoot = FMLPaths.CONFIGDIR.get().resolve(LEGACY_MODELS_DIR);
        Path legacyModels = legacyRoot.resolve(NS_MODELS);
        Path legacyTextures = legacyRoot.resolve(NS_TEXTURES);
        if (!Files.isDirectory(legacyModels) && !Files.isDirectory(legacyTextures)) {
            return;
        }
        Path targetModels = assetsDir.resolve(NS_MODELS);
        Path targetTextures = assetsDir.resolve(NS_TEXTURES);
        boolean moved = false;
        if (Files.isDirectory(legacyModels)) {
            moved |= copyDirFilesMissing(legacyModels, targetModels);
        }
        if (Files.isDirectory(legacyTextures)) {
            moved |= copyDirFilesMissing(legacyTextures, targetTextures);
        }
        if (moved) {
            ensurePackMeta(assetsDir);
            migrateModelJsonKeys(targetModels);
            LootPiles.LOGGER.info("Migrated legacy models/ pack into {}", assetsDir);
        }
    }

    /**
     * Names are lowercased before the extension test and the move. For example, "Pile.JSON"
     * matches ".json" and lands as "pile.json". When a target exists, the source stays put, so
     * deleteIfEmpty later keeps that folder.
     */
    private static boolean moveDirFiles(Path sourceDir, Path targetDir, String extension) throws IOException {
        if (!Files.isDirectory(sourceDir)) {
            return false;
        }
        Files.createDirectories(targetDir);
        boolean moved = false;
        try (var stream = Files.list(sourceDir)) {
            for (Path file : stream.filter(Files::isRegularFile).toList()) {
                String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
                if (!name.endsWith(extension)) {
                    continue;
                }
                Path target = targetDir.resolve(name);
                if (!Files.exists(target)) {
                    Files.move(file, target);
                    moved = true;
                }
            }
        }
        return moved;
    }

    /**
     * Unlike moveDirFiles, this copies files of any extension. The existence check runs first, so
     * files already in the target are kept.
     */
    private static boolean copyDirFilesMissing(Path sourceDir, Path targetDir) throws IOException {
        if (!Files.isDirectory(sourceDir)) {
            return false;
        }
        Files.createDirectories(targetDir);
        boolean copied = false;
        try (var stream = Files.list(sourceDir)) {
            for (Path file : stream.filter(Files::isRegularFile).toList()) {
                String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
                Path target = targetDir.resolve(name);
                if (!Files.exists(target)) {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                    copied = true;
                }
            }
        }
        return copied;
    }

    /**
     * Removes the folder only when it has no entries. IO errors are swallowed and the folder is
     * simply left.
     */
    private static void deleteIfEmpty(Path dir) {
        try {
            if (Files.isDirectory(dir)) {
                try (Stream<Path> stream = Files.list(dir)) {
                    if (stream.findAny().isEmpty()) {
                        Files.deleteIfExists(dir);
                    }
                }
            }
        } catch (IOException ignored) {
        }
    }

    // Renames the vanilla "elements" key to "blockbench_elements" so the custom loader handles the model.
    private static void migrateModelJsonKeys(Path blockDir) throws IOException {
        if (!Files.isDirectory(blockDir)) {
            return;
        }
        try (var stream = Files.list(blockDir)) {
            stream.filter(path -> path.getFileName().toString().endsWith(".json"))
                    .forEach(path -> {
                        try {
                            String raw = Files.readString(path);
                            // A cheap text check before parsing. Files without the "elements" text
                            // are skipped, and so is any file that already mentions
                            // "blockbench_elements", even if it also has "elements".
                            if (!raw.contains("\"elements\"") || raw.contains("\"blockbench_elements\"")) {
                                return;
                            }
                            JsonObject obj = JsonParser.parseString(raw).getAsJsonObject();
                            // The text can appear only nested or in a string, so the parsed
                            // top-level object is checked too.
                            if (!obj.has("elements")) {
                                return;
                            }
                            // remove returns the old value, which is re-added under the new key.
                            // The loader property is set, overwriting any existing one.
                            obj.add("blockbench_elements", obj.remove("elements"));
                            obj.addProperty("loader", "lootpiles:blockbench");
                            // Rewrites the whole file pretty-printed, so the original formatting
                            // is lost. A failure is logged for that file and the loop moves on.
                            Files.writeString(path, new GsonBuilder().setPrettyPrinting().create().toJson(obj));
                            LootPiles.LOGGER.info("Migrated elements key in {}", path.getFileName());
                        } catch (Exception ex) {
                            LootPiles.LOGGER.warn("Failed to migrate model {}", path.getFileName(), ex);
                        }
                    });
        }
    }

    /**
     * A missing meta is written fresh. An existing one is matched by text in only two spacings, so
     * "pack_format":  34 (two spaces) fails the match and is rewritten, dropping any custom
     * description. An unreadable meta is also rewritten.
     */
    private static void ensurePackMeta(Path assetsDir) throws IOException {
        Path meta = assetsDir.resolve("pack.mcmeta");
        if (!Files.isRegularFile(meta)) {
            writePackMeta(meta);
            return;
        }
        try {
            String raw = Files.readString(meta);
            if (!raw.contains("\"pack_format\": " + PACK_FORMAT) && !raw.contains("\"pack_format\":" + PACK_FORMAT)) {
                writePackMeta(meta);
                LootPiles.LOGGER.info("Upgraded dynamic assets pack_format to {}", PACK_FORMAT);
            }
        } catch (Exception ex) {
            LootPiles.LOGGER.warn("Could not inspect {}, rewriting", meta, ex);
            writePackMeta(meta);
        }
    }

    /**
     * Overwrites the entire file with the fixed description and the current format.
     */
    private static void writePackMeta(Path meta) throws IOException {
        Files.writeString(meta, """
                {
                  "pack": {
                    "pack_format": %d,
                    "description": "Loot Piles dynamic assets"
                  }
                }
                """.formatted(PACK_FORMAT));
    }

    private static void copySeedsFromJar(Path assetsDir) throws IOException {
        Files.createDirectories(assetsDir.resolve(NS_MODELS));
        Files.createDirectories(assetsDir.resolve(NS_TEXTURES));
        // Written up front so a pack.mcmeta exists even if no seed resources are found below.
        ensurePackMeta(assetsDir);

        Path jarRoot = null;
        try {
            // Any failure while looking up the mod file leaves jarRoot null, which leads to the
            // classpath fallback.
            jarRoot = ModList.get().getModFileById("lootpiles").getFile().findResource(JAR_SEED_ROOT);
        } catch (Exception ignored) {
        }
        if (jarRoot != null && Files.exists(jarRoot)) {
            Path jarModels = jarRoot.resolve(NS_MODELS);
            Path jarTextures = jarRoot.resolve(NS_TEXTURES);
            // A source folder missing from the jar is skipped silently, and existing target files
            // are overwritten.
            copyDirFiles(jarModels, assetsDir.resolve(NS_MODELS));
            copyDirFiles(jarTextures, assetsDir.resolve(NS_TEXTURES));
            Path jarMeta = jarRoot.resolve("pack.mcmeta");
            if (Files.isRegularFile(jarMeta)) {
                // The jar's meta replaces the one written earlier, and ensurePackMeta then
                // re-checks its format number.
                Files.copy(jarMeta, assetsDir.resolve("pack.mcmeta"), StandardCopyOption.REPLACE_EXISTING);
                ensurePackMeta(assetsDir);
            }
            // Returns here so that classpath seeding runs only when the jar root is unavailable.
            return;
        }
        copySeedsFromClasspath(assetsDir);
    }

    private static void copyDirFiles(Path sourceDir, Path targetDir) throws IOException {
        if (sourceDir == null || !Files.isDirectory(sourceDir)) {
            return;
        }
        Files.createDirectories(targetDir);
        try (var stream = Files.list(sourceDir)) {
            // A failed copy is logged for that file and the remaining files are still copied.
            stream.filter(Files::isRegularFile).forEach(file -> {
                try {
                    String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
                    Files.copy(file, targetDir.resolve(name), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException ex) {
                    LootPiles.LOGGER.warn("Failed copying seed {}", file.getFileName(), ex);
                }
            });
        }
    }

    /**
     * Copies only these fixed names. Anything else in the jar seed folder is not seeded by this
     * path, and missing entries are logged and skipped.
     */
    private static void copySeedsFromClasspath(Path assetsDir) throws IOException {
        String[] models = {
                "pilhadeloot.json",
                "pilhamenordeloot.json",
                "pdlraro.json",
                "pdlraro2.json"
        };
        String[] textures = {
                "texturapilhadeloot.png",
                "texturapilhamenordeloot.png",
                "texturapdlraro.png",
                "texturadabaladedoze.png",
                "textura_granada.png",
                "texturafacamilitar.png"
        };

        ClassLoader classLoader = PileModelAssets.class.getClassLoader();
        for (String model : models) {
            copyClasspathResource(classLoader, JAR_SEED_ROOT + "/" + NS_MODELS + "/" + model,
                    assetsDir.resolve(NS_MODELS).resolve(model));
        }
        for (String texture : textures) {
            copyClasspathResource(classLoader, JAR_SEED_ROOT + "/" + NS_TEXTURES + "/" + texture,
                    assetsDir.resolve(NS_TEXTURES).resolve(texture));
        }
        // Overwrites the meta from the earlier ensurePackMeta call when the resource exists. The
        // next line re-checks the format.
        copyClasspathResource(classLoader, JAR_SEED_ROOT + "/pack.mcmeta", assetsDir.resolve("pack.mcmeta"));
        ensurePackMeta(assetsDir);
    }

    private static void copyClasspathResource(ClassLoader classLoader, String resource, Path target) throws IOException {
        // A null stream means the resource is absent: the target is left untouched. Parent folders
        // are created only when there is something to copy.
        try (InputStream stream = classLoader.getResourceAsStream(resource)) {
            if (stream == null) {
                LootPiles.LOGGER.warn("Missing seed resource: {}", resource);
                return;
            }
            Files.createDirectories(target.getParent());
            Files.copy(stream, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
