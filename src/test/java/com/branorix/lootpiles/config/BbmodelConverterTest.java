/*
 * Runs BbmodelConverter.convertAll over a temporary game directory and checks the block model and
 * texture it writes. FMLPaths is pointed at the temp dir first, so the bbmodels folder and
 * PileModelAssets' output folders resolve inside it. Two copies of one bbmodel go in, one of them
 * under an invalid file name.
 */
package com.branorix.lootpiles.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BbmodelConverterTest {
    @Test
    void eachBbmodelBecomesAModelAndTexturesAndABadNameFailsAlone(@TempDir Path gameDir) throws Exception {
        FMLPaths.loadAbsolutePaths(gameDir);
        Path dir = BbmodelConverter.getBbmodelsDirectory();
        Files.createDirectories(dir);
        // from x 8 and to x 4 are swapped on purpose, and the expected from of [4,0,0] shows that
        // the smaller bound is kept.
        String cube = "{\"from\": [8, 0, 0], \"to\": [4, 16, 16], \"origin\": [8, 8, 8], \"rotation\": [0, 45, 0],"
            + " \"faces\": {\"north\": {\"uv\": [0, 0, 32, 16], \"texture\": 0}}}";
        String bbmodel = "{\"resolution\": {\"width\": 32, \"height\": 32}, \"textures\": [{\"id\": \"0\", \"name\": \"Skin.png\","
            + " \"width\": 32, \"height\": 32, \"source\": \"data:image/png;base64,AAEC\"}], \"elements\": [" + cube + ", "
            + cube.replace("{\"from\"", "{\"export\": false, \"from\"") + "]}";
        Files.writeString(dir.resolve("My-Model.bbmodel"), bbmodel);
        // An invalid name must fail alone: the single model file counted at the end shows that
        // only my-model.json was written.
        Files.writeString(dir.resolve("bad name!.bbmodel"), bbmodel);
        BbmodelConverter.convertAll();

        Path models = PileModelAssets.getBlockModelsDirectory();
        // Names are lower-cased, so My-Model.bbmodel gives my-model.json and Skin.png gives
        // skin.png, referenced as lootpiles:block/skin.
        JsonObject model = JsonParser.parseString(Files.readString(models.resolve("my-model.json"))).getAsJsonObject();
        assertArrayEquals(new byte[] {0, 1, 2}, Files.readAllBytes(PileModelAssets.getTexturesDirectory().resolve("skin.png")));
        assertEquals("lootpiles:block/skin", model.getAsJsonObject("textures").get("0").getAsString());
        // The second cube, marked export false, must be left out of the model.
        assertEquals(1, model.getAsJsonArray("blockbench_elements").size());
        JsonObject element = model.getAsJsonArray("blockbench_elements").get(0).getAsJsonObject();
        assertEquals("[4.0,0.0,0.0]", element.get("from").toString());
        // The [0,45,0] rotation array becomes an object of per-axis angles, with the origin
        // carried along.
        assertEquals("{\"x\":0.0,\"y\":45.0,\"z\":0.0,\"origin\":[8,8,8]}", element.get("rotation").toString());
        // A u of 32 and a v of 16 on a 32-by-32 texture halve to 16 and 8, which scales the UVs
        // into 0..16.
        assertEquals("[0.0,0.0,16.0,8.0]", element.getAsJsonObject("faces").getAsJsonObject("north").get("uv").toString());
        try (var files = Files.list(models)) {
            assertEquals(1, files.count());
        }
    }
}
