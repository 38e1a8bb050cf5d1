/*
 * Checks the start-up wiring through TestMod: every configured pile gets a block, a matching block
 * item and a place in the shared block entity type, and the client side registers the geometry
 * loader and adds the generated assets as a required top pack. Both tests share the one started
 * bus, since TestMod.start only runs once per test run.
 */
package com.branorix.lootpiles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branorix.lootpiles.client.model.BlockbenchGeometry;
import com.branorix.lootpiles.registry.ScrapPileRegistry;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.geometry.IGeometryLoader;
import net.neoforged.neoforge.event.AddPackFindersEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LootPilesTest {
	@Test
	void startRegistersABlockAndItemPerPileAndTheBlockEntityType() throws Exception {
		TestMod.start();
		// The order follows the piles.json written by TestMod.
		assertEquals(List.of("potion_pile", "broken_pile"), ScrapPileRegistry.all().stream().map(ScrapPileRegistry.RegisteredPile::id).toList());
		BlockEntityType<?> type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getOptional(ResourceLocation.parse("lootpiles:scrap_pile")).orElseThrow();
		for (ScrapPileRegistry.RegisteredPile pile : ScrapPileRegistry.all()) {
			Block block = TestMod.block(pile.id());
			assertSame(pile.block().get(), block);
			assertSame(block, ((BlockItem) BuiltInRegistries.ITEM.getOptional(ResourceLocation.fromNamespaceAndPath("lootpiles", pile.id())).orElseThrow()).getBlock());
			// Every pile block is valid for the lootpiles:scrap_pile block entity type, while the
			// plain block checked below is not.
			assertTrue(type.isValid(block.defaultBlockState()));
		}
		assertFalse(type.isValid(new Block(BlockBehaviour.Properties.of()).defaultBlockState()));
	}

	@Test
	void clientRegistersTheLoaderAndAddsThePreparedFolderAsTopPack(@TempDir Path gameDir) throws Exception {
		TestMod.start();
		// Points FMLPaths at this test's own temporary folder before the listeners are fired.
		FMLPaths.loadAbsolutePaths(gameDir);
		Map<ResourceLocation, IGeometryLoader<?>> loaders = new HashMap<>();
		TestMod.bus.post(new ModelEvent.RegisterGeometryLoaders(loaders));
		assertSame(BlockbenchGeometry.Loader.INSTANCE, loaders.get(ResourceLocation.parse("lootpiles:blockbench")));

		List<Pack> packs = new ArrayList<>();
		TestMod.bus.post(new AddPackFindersEvent(PackType.SERVER_DATA, source -> source.loadPacks(packs::add)));
		// A server data pass gets no pack from the mod.
		assertTrue(packs.isEmpty());
		TestMod.bus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, source -> source.loadPacks(packs::add)));
		assertEquals(1, packs.size());
		// Required and at the top, as PackSelectionConfig(true, TOP, false) sets.
		assertTrue(packs.get(0).isRequired());
		assertEquals(Pack.Position.TOP, packs.get(0).getDefaultPosition());
		// The generated folder holds a blockstate for each configured pile, checked here for
		// potion_pile.
		assertNotNull(packs.get(0).open().getResource(PackType.CLIENT_RESOURCES, ResourceLocation.parse("lootpiles:blockstates/potion_pile.json")));
	}
}
