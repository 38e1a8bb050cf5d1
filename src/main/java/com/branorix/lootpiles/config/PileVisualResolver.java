/*
 * Writes a blockstate and an item model file for every registered pile into the generated assets
 * folder, each pointing at the model chosen in PileVisualConfig. Piles are handled one at a time,
 * so a write error on one is logged and the rest still get their files.
 */
package com.branorix.lootpiles.config;

import com.branorix.lootpiles.LootPiles;
import com.branorix.lootpiles.registry.ScrapPileRegistry;

import java.nio.file.Files;
import java.nio.file.Path;

/** Writes each registered pile's blockstate and item model, pointing at its configured model. */
public final class PileVisualResolver {
    private static final String FALLBACK_MODEL = "pilhadeloot";

    private PileVisualResolver() {
    }

    public static void generateResolvedModels() {
        Path blockstatesDir = PileModelAssets.getAssetsDirectory().resolve("assets/lootpiles/blockstates");
        for (ScrapPileRegistry.RegisteredPile pile : ScrapPileRegistry.all()) {
            String model = PileVisualConfig.modelFor(pile.id());
            // A model counts only when models/block/<model>.json exists in the generated folder;
            // otherwise the pile points at the fallback.
            if (model == null || !Files.isRegularFile(PileModelAssets.getBlockModelsDirectory().resolve(model + ".json"))) {
                LootPiles.LOGGER.warn("Pile {} has no model file for '{}', using {}", pile.id(), model, FALLBACK_MODEL);
                model = FALLBACK_MODEL;
            }
            try {
                Files.createDirectories(blockstatesDir);
                Files.createDirectories(PileModelAssets.getItemModelsDirectory());
                // For miner_pile with model pdlminerador, the blockstate maps its one empty-key
                // variant to lootpiles:block/pdlminerador, and the item model takes that block
                // model as parent.
                Files.writeString(blockstatesDir.resolve(pile.id() + ".json"),
                        "{\"variants\": {\"\": {\"model\": \"lootpiles:block/" + model + "\"}}}\n");
                Files.writeString(PileModelAssets.getItemModelsDirectory().resolve(pile.id() + ".json"),
                        "{\"parent\": \"lootpiles:block/" + model + "\"}\n");
            } catch (Exception ex) {
                LootPiles.LOGGER.error("Failed to write the models of pile {}", pile.id(), ex);
            }
        }
    }
}
