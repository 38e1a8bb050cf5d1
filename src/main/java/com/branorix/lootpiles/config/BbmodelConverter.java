/*
 * Turns Blockbench .bbmodel project files from a config folder into block model JSON files that
 * name the lootpiles:blockbench loader, and writes each embedded texture out as a PNG.
 * ensureSeeded creates the folder and copies bundled .bbmodel files into it without overwriting
 * existing ones; convertAll then runs convertFile on each matching file and logs and skips any
 * file that throws. Within convertFile, textures are extracted first because the resulting
 * id-to-TextureInfo map and the project UV size feed every element, face and UV conversion after
 * it. Nothing is carried between calls except constants, and DEFAULT_DISPLAY is deep-copied on use
 * so the shared instance is never changed.
 */
package com.branorix.lootpiles.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.branorix.lootpiles.LootPiles;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;

/** Converts Blockbench {@code .bbmodel} files into block model JSON files. */
public final class BbmodelConverter {
    /**
     * Resolved against the loader's config directory, so the full location is
     * config/lootpiles/bbmodels.
     */
    public static final String BBMODELS_DIR = "lootpiles/bbmodels";
    /**
     * Folder inside the mod file that holds the bundled seed models. It is used both for the
     * filesystem lookup and as the classpath resource prefix.
     */
    private static final String JAR_SEED_ROOT = "default_bbmodels";
    /**
     * Pretty printing keeps the written models readable, and disabling HTML escaping keeps
     * characters such as < and = literal in output strings.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Display transforms used when a bbmodel has no display object of its own; convertFile always
     * writes a deep copy.
     */
    private static final JsonObject DEFAULT_DISPLAY = JsonParser.parseString("""
        {
          "thirdperson_righthand": { "translation": [0, 6.75, 0] },
          "thirdperson_lefthand": { "translation": [0, 6.75, 0] },
          "firstperson_righthand": { "rotation": [-22.5, 0, 0], "translation": [0, 5.5, 0] },
          "firstperson_lefthand": { "rotation": [-23, 0, 0], "translation": [0, 5, 0] },
          "ground": { "translation": [0, 4.25, 0] },
          "gui": { "rotation": [45.87, 26.76, -24.89], "translation": [2.25, 3, 0] },
          "head": { "translation": [0, 14.5, 0] },
          "fixed": { "rotation": [-49.85, 30.74, 14.98], "translation": [0, 4, -5] }
        }
        """).getAsJsonObject();

    private BbmodelConverter() {
    }

    public static Path getBbmodelsDirectory() {
        return FMLPaths.CONFIGDIR.get().resolve(BBMODELS_DIR);
    }

    /**
     * Every failure, including directory creation, is logged and not rethrown, so the caller
     * continues even when no seeds could be placed.
     */
    public static void ensureSeeded() {
        Path dir = getBbmodelsDirectory();
        try {
            Files.createDirectories(dir);
            copySeeds(dir);
        } catch (Exception e) {
            LootPiles.LOGGER.error("Failed to seed bbmodels in {}", dir, e);
        }
    }

    /** Convert every {@code *.bbmodel} in config/lootpiles/bbmodels. */
    public static void convertAll() {
        Path dir = getBbmodelsDirectory();
        // A missing folder means there is nothing to convert; this method does not create it,
        // ensureSeeded does.
        if (!Files.isDirectory(dir)) {
            return;
        }

        int converted = 0;
        // Each file is converted inside its own try, so one malformed file does not stop the rest,
        // and converted counts only files that finished without throwing.
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir, "*.bbmodel")) {
            for (Path file : stream) {
                try {
                    convertFile(file);
                    converted++;
                } catch (Exception e) {
                    LootPiles.LOGGER.error("Failed converting {}", file.getFileName(), e);
                }
            }
        } catch (IOException e) {
            LootPiles.LOGGER.error("Failed scanning bbmodels in {}", dir, e);
        }

        if (converted > 0) {
            LootPiles.LOGGER.info("Converted {} Blockbench model(s) from {}", converted, dir);
        }
    }

    public static void convertFile(Path bbmodelPath) throws IOException {
        // The whole file is read as UTF-8 and must hold a top-level JSON object; anything else
        // throws, and convertAll catches and logs it.
        String raw = Files.readString(bbmodelPath, StandardCharsets.UTF_8);
        JsonObject root = JsonParser.parseString(raw).getAsJsonObject();

        // The model id comes from the file name through sanitizeModel; a null result is turned
        // into an IOException so convertAll reports and skips the file.
        String modelId = PileVisualConfig.sanitizeModel(bbmodelPath.getFileName().toString());
        if (modelId == null) {
            throw new IOException("Invalid bbmodel filename: " + bbmodelPath.getFileName());
        }

        Path texturesDir = PileModelAssets.getTexturesDirectory();
        Files.createDirectories(texturesDir);

        Map<Integer, TextureInfo> textures = extractTextures(root, modelId, texturesDir);
        // Computed once per file and passed to every face so that all UVs are rescaled against the
        // same project size.
        float[] projectUv = projectUvSize(root, textures);

        JsonObject model = new JsonObject();
        model.addProperty("credit", "Converted from " + bbmodelPath.getFileName());
        model.addProperty("loader", "lootpiles:blockbench");
        model.addProperty("render_type", "minecraft:cutout");
        // Ambient occlusion is written as false when the project does not set it.
        model.addProperty("ambientocclusion", root.has("ambientocclusion") && root.get("ambientocclusion").getAsBoolean());

        if (root.has("front_gui_light") && root.get("front_gui_light").getAsBoolean()) {
            model.addProperty("gui_light", "front");
        }

        // Always 16x16, because scaleUv rescales every face UV into 0–16 space whatever the source
        // texture size.
        JsonArray textureSize = new JsonArray();
        textureSize.add(16);
        textureSize.add(16);
        model.add("texture_size", textureSize);

        JsonObject textureMap = new JsonObject();
        String particle = null;
        // Keys are the numeric texture ids as strings, matching the "#id" references written by
        // convertFace. The particle texture is the first texture flagged particle, in the map's
        // insertion order (the order textures appear in the file).
        for (Map.Entry<Integer, TextureInfo> entry : textures.entrySet()) {
            String location = "lootpiles:block/" + entry.getValue().resourceName();
            textureMap.addProperty(String.valueOf(entry.getKey()), location);
            if (entry.getValue().particle() && particle == null) {
                particle = location;
            }
        }

        // With no flagged texture the first texture becomes the particle; with no textures at all
        // no particle entry is written.
        if (particle == null && !textures.isEmpty()) {
            particle = "lootpiles:block/" + textures.values().iterator().next().resourceName();
        }

        if (particle != null) {
            textureMap.addProperty("particle", particle);
        }

        model.add("textures", textureMap);

        // Elements go under blockbench_elements rather than a vanilla elements key. Non-object
        // entries and elements that convertElement rejects are dropped without logging.
        JsonArray elements = new JsonArray();
        if (root.has("elements") && root.get("elements").isJsonArray()) {
            for (JsonElement elementJson : root.getAsJsonArray("elements")) {
                if (!elementJson.isJsonObject()) {
                    continue;
                }
                JsonObject converted = convertElement(elementJson.getAsJsonObject(), textures, projectUv);
                if (converted != null) {
                    elements.add(converted);
                }
            }
        }
        model.add("blockbench_elements", elements);

        if (root.has("display") && root.get("display").isJsonObject()) {
            // The project's own display block is kept, except that the on_shelf entry is removed
            // from the copy.
            JsonObject display = root.getAsJsonObject("display").deepCopy();
            display.remove("on_shelf");
            model.add("display", display);
        } else {
            model.add("display", DEFAULT_DISPLAY.deepCopy());
        }

        Path modelsDir = PileModelAssets.getBlockModelsDirectory();
        Files.createDirectories(modelsDir);
        // Named after the model id, so reconverting the same file overwrites the previous output.
        Path out = modelsDir.resolve(modelId + ".json");
        Files.writeString(out, GSON.toJson(model), StandardCharsets.UTF_8);
        LootPiles.LOGGER.debug("Wrote {} ({} elements, {} textures)", out.getFileName(), elements.size(), textures.size());
    }

    /**
     * Returns null to skip an element when export is false, when a type is present and is neither
     * cube nor mesh (a missing type is accepted), when from or to is missing, when faces is absent
     * or not an object, or when no face converts.
     */
    private static JsonObject convertElement(JsonObject source, Map<Integer, TextureInfo> textures, float[] projectUv) {
        if (source.has("export") && !source.get("export").getAsBoolean()) {
            return null;
        }

        if (source.has("type")) {
            String type = source.get("type").getAsString();
            if (!"cube".equalsIgnoreCase(type) && !"mesh".equalsIgnoreCase(type)) {
                return null;
            }
        }

        if (!source.has("from") || !source.has("to")) {
            return null;
        }

        JsonObject out = new JsonObject();

        JsonArray fromArr = source.getAsJsonArray("from");
        JsonArray toArr = source.getAsJsonArray("to");

        JsonArray fromOut = new JsonArray();
        JsonArray toOut = new JsonArray();

        // Exactly three coordinates are read, and min/max puts the lower corner in from even if
        // the source had them swapped: from [8,0,4] and to [2,4,10] become from [2,0,4] and to
        // [8,4,10]. An array shorter than three throws, which fails the whole file.
        for (int i = 0; i < 3; i++) {
            float a = fromArr.get(i).getAsFloat();
            float b = toArr.get(i).getAsFloat();
            fromOut.add(Math.min(a, b));
            toOut.add(Math.max(a, b));
        }

        out.add("from", fromOut);
        out.add("to", toOut);

        if (source.has("shade")) {
            out.add("shade", source.get("shade"));
        }

        // Element-level pivot, or null; addRotation replaces it when the rotation object carries
        // its own origin.
        JsonArray origin = source.has("origin") && source.get("origin").isJsonArray()
                ? source.getAsJsonArray("origin")
                : null;

        addRotation(source, origin, out);

        if (!source.has("faces") || !source.get("faces").isJsonObject()) {
            return null;
        }

        JsonObject facesOut = new JsonObject();
        for (Map.Entry<String, JsonElement> faceEntry : source.getAsJsonObject("faces").entrySet()) {
            if (!faceEntry.getValue().isJsonObject()) {
                continue;
            }
            JsonObject convertedFace = convertFace(faceEntry.getValue().getAsJsonObject(), textures, projectUv);
            if (convertedFace != null) {
                facesOut.add(faceEntry.getKey(), convertedFace);
            }
        }

        if (facesOut.size() == 0) {
            return null;
        }

        out.add("faces", facesOut);
        return out;
    }

    /**
     * Accepts three rotation shapes: an array [x, y, z], an object with any of x, y or z, or an
     * object with angle and axis, so {"angle": 22.5, "axis": "y"} gives rotY 22.5. When all three
     * angles end up zero, no rotation property is written at all.
     */
    private static void addRotation(JsonObject source, JsonArray origin, JsonObject out) {
        float rotX = 0;
        float rotY = 0;
        float rotZ = 0;
        JsonArray rotationOrigin = origin;

        if (source.has("rotation")) {
            JsonElement rotationEl = source.get("rotation");
            if (rotationEl.isJsonArray()) {
                JsonArray array = rotationEl.getAsJsonArray();
                rotX = array.size() > 0 ? array.get(0).getAsFloat() : 0;
                rotY = array.size() > 1 ? array.get(1).getAsFloat() : 0;
                rotZ = array.size() > 2 ? array.get(2).getAsFloat() : 0;
            } else if (rotationEl.isJsonObject()) {
                JsonObject rotation = rotationEl.getAsJsonObject();
                if (rotation.has("origin") && rotation.get("origin").isJsonArray()) {
                    rotationOrigin = rotation.getAsJsonArray("origin");
                }
                // When both forms are present the x/y/z form wins and angle/axis is ignored;
                // missing components default to 0.
                if (rotation.has("x") || rotation.has("y") || rotation.has("z")) {
                    rotX = getFloat(rotation, "x", 0);
                    rotY = getFloat(rotation, "y", 0);
                    rotZ = getFloat(rotation, "z", 0);
                } else if (rotation.has("angle") && rotation.has("axis")) {
                    float angle = rotation.get("angle").getAsFloat();
                    String axis = rotation.get("axis").getAsString().toLowerCase(Locale.ROOT);
                    switch (axis) {
                        case "x" -> rotX = angle;
                        case "y" -> rotY = angle;
                        case "z" -> rotZ = angle;
                        // An unrecognised axis name leaves every angle at zero, which drops the
                        // rotation.
                        default -> {
                        }
                    }
                }
            }
        }

        if (rotX == 0 && rotY == 0 && rotZ == 0) {
            return;
        }

        JsonObject rotation = new JsonObject();
        rotation.addProperty("x", rotX);
        rotation.addProperty("y", rotY);
        rotation.addProperty("z", rotZ);
        if (rotationOrigin != null) {
            rotation.add("origin", rotationOrigin);
        }
        out.add("rotation", rotation);
    }

    /**
     * Returns null when the face has no texture, a JSON null texture, or a texture string that is
     * not a number after an optional leading '#'. A numeric id missing from the texture map still
     * yields a face; its UVs are then scaled against the project size alone.
     */
    private static JsonObject convertFace(JsonObject source, Map<Integer, TextureInfo> textures, float[] projectUv) {
        if (!source.has("texture") || source.get("texture").isJsonNull()) {
            return null;
        }

        JsonElement textureEl = source.get("texture");
        int textureId;
        if (textureEl.isJsonPrimitive() && textureEl.getAsJsonPrimitive().isNumber()) {
            textureId = textureEl.getAsInt();
        } else {
            String raw = textureEl.getAsString();
            if (raw.startsWith("#")) {
                raw = raw.substring(1);
            }
            try {
                textureId = Integer.parseInt(raw);
            } catch (NumberFormatException ignored) {
                return null;
            }
        }

        TextureInfo info = textures.get(textureId);
        JsonObject face = new JsonObject();
        // Always written in "#id" form so it resolves against the numeric keys of the textures map
        // in convertFile.
        face.addProperty("texture", "#" + textureId);

        // Face rotation and tint index are passed through unchanged.
        if (source.has("rotation")) {
            face.add("rotation", source.get("rotation"));
        }
        if (source.has("tintindex")) {
            face.add("tintindex", source.get("tintindex"));
        }

        // A face without a uv array is emitted without uv.
        if (source.has("uv") && source.get("uv").isJsonArray()) {
            face.add("uv", scaleUv(source.getAsJsonArray("uv"), info, projectUv));
        }

        return face;
    }

    /**
     * Even indices are scaled as u and odd indices as v into 16-unit space. For example, with a
     * 64x32 project and no texture info, uScale is 0.25 and vScale is 0.5, so uv [16, 8, 32, 16]
     * becomes [4, 4, 8, 8].
     */
    private static JsonArray scaleUv(JsonArray source, TextureInfo info, float[] projectUv) {
        float projectW = projectUv != null && projectUv[0] > 0 ? projectUv[0] : 0;
        float projectH = projectUv != null && projectUv[1] > 0 ? projectUv[1] : 0;

        float uvWidth = selectUvSpace(projectW, info != null ? info.pngWidth() : 0, info != null ? info.uvWidth() : 0);
        float uvHeight = selectUvSpace(projectH, info != null ? info.pngHeight() : 0, info != null ? info.uvHeight() : 0);

        float uScale = 16f / uvWidth;
        float vScale = 16f / uvHeight;

        JsonArray scaled = new JsonArray();
        for (int i = 0; i < source.size(); i++) {
            float value = source.get(i).getAsFloat();
            scaled.add(i % 2 == 0 ? value * uScale : value * vScale);
        }
        return scaled;
    }

    /**
     * Picks the divisor for one axis: the PNG size if it is smaller than the project size by more
     * than 0.01, else the texture's UV size if that is smaller, else the project size, then the UV
     * size, then the PNG size, and finally 16. Example: project 64, png 32, uv 64 gives 32;
     * project 16, png 16, uv 16 gives 16. Every branch returns a positive value, so scaleUv never
     * divides by zero.
     */
    private static float selectUvSpace(float project, float png, float uvSize) {
        if (png > 0 && project > 0 && png + 0.01f < project) {
            return png;
        }
        if (uvSize > 0 && project > 0 && uvSize + 0.01f < project) {
            return uvSize;
        }
        if (project > 0) {
            return project;
        }
        if (uvSize > 0) {
            return uvSize;
        }
        if (png > 0) {
            return png;
        }
        return 16;
    }

    /**
     * Uses resolution width and height. If either is missing or not positive, each dimension
     * becomes the largest of its current value and every texture's UV size; width 32 with height 0
     * and one 16x64 texture gives 32x64. Both are clamped to at least 1, so a project with neither
     * resolution nor textures yields [1, 1].
     */
    private static float[] projectUvSize(JsonObject root, Map<Integer, TextureInfo> textures) {
        float width = 0;
        float height = 0;

        if (root.has("resolution") && root.get("resolution").isJsonObject()) {
            JsonObject resolution = root.getAsJsonObject("resolution");
            width = getFloat(resolution, "width", 0);
            height = getFloat(resolution, "height", 0);
        }

        if (width <= 0 || height <= 0) {
            for (TextureInfo info : textures.values()) {
                width = Math.max(width, info.uvWidth());
                height = Math.max(height, info.uvHeight());
            }
        }

        return new float[]{Math.max(1, width), Math.max(1, height)};
    }

    /**
     * Keys preserve declaration order. A texture without an id, or with an unparseable one, takes
     * the current map size as its id, and a later texture with the same id replaces the earlier
     * entry. Textures without an embedded image are skipped with a warning. Each PNG is written as
     * soon as it is decoded, and written records its bytes by name so later textures in the same
     * model can detect name clashes.
     */
    private static Map<Integer, TextureInfo> extractTextures(JsonObject root, String modelId, Path texturesDir) throws IOException {
        Map<Integer, TextureInfo> result = new LinkedHashMap<>();
        if (!root.has("textures") || !root.get("textures").isJsonArray()) {
            return result;
        }

        Map<String, byte[]> written = new HashMap<>();
        for (JsonElement element : root.getAsJsonArray("textures")) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject texture = element.getAsJsonObject();
            int id = texture.has("id") ? parseTextureId(texture.get("id"), result.size()) : result.size();
            String source = findTextureDataUrl(texture);
            if (source == null) {
                LootPiles.LOGGER.warn("bbmodel '{}' texture id {} has no embedded PNG", modelId, id);
                continue;
            }

            byte[] png = decodeDataUrl(source);
            String resourceName = uniqueTextureName(modelId, texture, id, png, written, texturesDir);
            Path out = texturesDir.resolve(resourceName + ".png");
            Files.write(out, png);
            written.put(resourceName, png);

            // Pixel size defaults to 16 and UV size defaults to the pixel size; every stored value
            // is clamped to at least 1.
            float pngWidth = getFloat(texture, "width", 16);
            float pngHeight = getFloat(texture, "height", 16);
            float uvWidth = getFloat(texture, "uv_width", pngWidth);
            float uvHeight = getFloat(texture, "uv_height", pngHeight);
            boolean particle = texture.has("particle") && texture.get("particle").getAsBoolean();

            result.put(id, new TextureInfo(
                    resourceName,
                    Math.max(1, uvWidth),
                    Math.max(1, uvHeight),
                    Math.max(1, pngWidth),
                    Math.max(1, pngHeight),
                    particle
            ));
        }

        return result;
    }

    /**
     * Starts from the sanitized texture name, or texture_<id> when there is none. If an earlier
     * texture in this model used that name with different bytes, or a file with that name on disk
     * holds different bytes, the model id is prefixed. Identical bytes keep the plain name, so one
     * shared texture file can serve several models.
     */
    private static String uniqueTextureName(
            String modelId,
            JsonObject texture,
            int id,
            byte[] png,
            Map<String, byte[]> written,
            Path texturesDir
    ) throws IOException {
        String base = sanitizeTextureName(texture.has("name") ? texture.get("name").getAsString() : null, id);
        if (written.containsKey(base) && !Arrays.equals(written.get(base), png)) {
            base = sanitizeTextureName(modelId + "_" + base, id);
        }

        Path existing = texturesDir.resolve(base + ".png");
        if (Files.isRegularFile(existing)) {
            byte[] onDisk = Files.readAllBytes(existing);
            if (!Arrays.equals(onDisk, png)) {
                base = sanitizeTextureName(modelId + "_" + base, id);
            }
        }

        return base;
    }

    /**
     * Lowercases and trims the name, keeps only the part after the last / or \, drops a .png
     * suffix, maps dots and any character outside a-z, 0-9, _, / and - to underscores, collapses
     * repeated underscores and strips them from the ends. For example, "Textures\Oak Log.PNG"
     * becomes "oak_log", and an empty result becomes texture_<fallbackId>.
     */
    private static String sanitizeTextureName(String raw, int fallbackId) {
        String name = raw == null ? "" : raw.trim().toLowerCase(Locale.ROOT);
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        if (slash >= 0) {
            name = name.substring(slash + 1);
        }
        if (name.endsWith(".png")) {
            name = name.substring(0, name.length() - 4);
        }
        name = name.replace('.', '_').replaceAll("[^a-z0-9_/\\-]", "_");
        while (name.contains("__")) {
            name = name.replace("__", "_");
        }
        name = name.replaceAll("^_+", "").replaceAll("_+$", "");
        if (name.isEmpty()) {
            name = "texture_" + fallbackId;
        }
        return name;
    }

    /**
     * Accepts a JSON number or a numeric string; any other value or parse failure returns the
     * positional fallback.
     */
    private static int parseTextureId(JsonElement element, int fallback) {
        try {
            if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) {
                return element.getAsInt();
            }
            return Integer.parseInt(element.getAsString());
        } catch (Exception ignored) {
            return fallback;
        }
    }

    /**
     * Prefers a top-level source that is an image data URL, then the first layer whose data_url is
     * one. Any other source, such as a file path, is not read, and null is returned.
     */
    private static String findTextureDataUrl(JsonObject texture) {
        if (texture.has("source") && texture.get("source").isJsonPrimitive()) {
            String source = texture.get("source").getAsString();
            if (source.startsWith("data:image")) {
                return source;
            }
        }
        if (texture.has("layers") && texture.get("layers").isJsonArray()) {
            for (JsonElement layerEl : texture.getAsJsonArray("layers")) {
                if (!layerEl.isJsonObject()) {
                    continue;
                }
                JsonObject layer = layerEl.getAsJsonObject();
                if (layer.has("data_url")) {
                    String dataUrl = layer.get("data_url").getAsString();
                    if (dataUrl.startsWith("data:image")) {
                        return dataUrl;
                    }
                }
            }
        }
        return null;
    }

    private static byte[] decodeDataUrl(String dataUrl) {
        // Everything after the first comma is taken as the payload, with whitespace removed before
        // Base64 decoding. Invalid Base64 throws IllegalArgumentException out of convertFile,
        // which fails that file.
        int comma = dataUrl.indexOf(',');
        String payload = comma >= 0 ? dataUrl.substring(comma + 1) : dataUrl;
        payload = payload.replaceAll("\\s+", "");
        return Base64.getDecoder().decode(payload);
    }

    /**
     * Returns the fallback for a missing key, a JSON null, or a value that cannot be read as a
     * float.
     */
    private static float getFloat(JsonObject object, String key, float fallback) {
        if (!object.has(key) || object.get(key).isJsonNull()) {
            return fallback;
        }
        try {
            return object.get(key).getAsFloat();
        } catch (Exception ignored) {
            return fallback;
        }
    }

    private static void copySeeds(Path targetDir) throws IOException {
        Path jarRoot = null;
        try {
            // Any failure while locating the mod file is ignored here and leads to the classpath
            // fallback below.
            jarRoot = ModList.get().getModFileById("lootpiles").getFile().findResource(JAR_SEED_ROOT);
        } catch (Exception ignored) {
        }

        if (jarRoot == null || !Files.isDirectory(jarRoot)) {
            copySeedsFromClasspath(targetDir);
            return;
        }

        // Copies every entry whose name ends in .bbmodel in any letter case; a listing error
        // propagates to ensureSeeded, which logs it.
        try (Stream<Path> stream = Files.list(jarRoot)) {
            stream.filter(path -> path.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".bbmodel"))
                    .forEach(file -> copySeedFile(file, targetDir.resolve(file.getFileName().toString())));
        }
    }

    private static void copySeedsFromClasspath(Path targetDir) {
        // Resources on the classpath cannot be listed, so this fallback copies a fixed set of
        // names. Targets that already exist are skipped, and missing resources only produce a
        // warning.
        String[] files = {
                "PDLminerador.bbmodel",
                "PDLminerador2.bbmodel",
                "PDLsoldado.bbmodel",
                "PDLsoldado2.bbmodel",
                "PDLmedico.bbmodel",
                "PDLmedico2.bbmodel",
                "PDLcomum.bbmodel",
                "PDLcomum2.bbmodel",
                "PDLraro.bbmodel",
                "PDLraro2.bbmodel",
                "PDLlendario.bbmodel",
                "PDLlendario2.bbmodel"
        };

        ClassLoader classLoader = BbmodelConverter.class.getClassLoader();
        for (String file : files) {
            Path target = targetDir.resolve(file);
            if (Files.exists(target)) {
                continue;
            }
            try (InputStream stream = classLoader.getResourceAsStream(JAR_SEED_ROOT + "/" + file)) {
                if (stream == null) {
                    LootPiles.LOGGER.warn("Missing bbmodel seed: {}", file);
                    continue;
                }
                // REPLACE_EXISTING only matters if the target appeared after the exists check
                // above.
                Files.copy(stream, target, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                LootPiles.LOGGER.warn("Failed copying bbmodel seed {}", file, e);
            }
        }
    }

    /**
     * Copies only when the target is absent, so files the user edited are never replaced. Errors
     * are logged per file so the calling forEach keeps going.
     */
    private static void copySeedFile(Path source, Path target) {
        try {
            if (!Files.exists(target)) {
                Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            LootPiles.LOGGER.warn("Failed copying bbmodel seed {}", source.getFileName(), e);
        }
    }

    /**
     * uvWidth and uvHeight are the texture's Blockbench UV space and pngWidth and pngHeight its
     * pixel size; extractTextures stores all four as at least 1. particle marks the texture
     * preferred for the particle entry.
     */
    private record TextureInfo(
            String resourceName,
            float uvWidth,
            float uvHeight,
            float pngWidth,
            float pngHeight,
            boolean particle
    ) {
    }
}
