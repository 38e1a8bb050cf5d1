/*
 * Builds the mod on start-up: it writes and reads the pile config, queues a block, an item and the
 * block entity type for every pile on the mod bus, and on a client also listens for geometry
 * loader registration and pack finding. The config must be loaded before
 * ScrapPileRegistry.registerAll, because that reads PileLootConfig.piles(). The deferred registers
 * only create their objects later, when the host posts a RegisterEvent for each registry.
 */
package com.branorix.lootpiles;

import com.branorix.lootpiles.client.model.BlockbenchGeometry;
import com.branorix.lootpiles.config.PileLootConfig;
import com.branorix.lootpiles.config.PileModelAssets;
import com.branorix.lootpiles.registry.ScrapPileBlockEntities;
import com.branorix.lootpiles.registry.ScrapPileRegistry;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.event.AddPackFindersEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(LootPiles.MODID)
public final class LootPiles {
	public static final String MODID = "lootpiles";
	public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

	public LootPiles(IEventBus modEventBus) {
		// The piles must be known before registration, since each one becomes a block and an item.
		PileLootConfig.ensureFile();
		PileLootConfig.load();
		ScrapPileRegistry.registerAll();
		ScrapPileBlockEntities.bootstrap();
		ScrapPileRegistry.BLOCKS.register(modEventBus);
		ScrapPileRegistry.ITEMS.register(modEventBus);
		ScrapPileBlockEntities.BLOCK_ENTITY_TYPES.register(modEventBus);
		if (FMLEnvironment.dist.isClient()) {
			modEventBus.addListener(LootPiles::registerGeometryLoaders);
			modEventBus.addListener(LootPiles::addPackFinders);
		}
	}

	private static void registerGeometryLoaders(ModelEvent.RegisterGeometryLoaders event) {
		event.register(ResourceLocation.fromNamespaceAndPath(MODID, "blockbench"), BlockbenchGeometry.Loader.INSTANCE);
	}

	// The generated assets folder is an always-on pack on top of the others, so its models win.
	private static void addPackFinders(AddPackFindersEvent event) {
		// Server data packs get nothing from this mod; only the client resource pass adds the
		// assets pack.
		if (event.getPackType() != PackType.CLIENT_RESOURCES) {
			return;
		}
		PileModelAssets.prepareRuntimeAssets();
		PackLocationInfo location = new PackLocationInfo(MODID + "_assets", Component.literal("Loot Piles assets"),
			PackSource.BUILT_IN, Optional.empty());
		// The pack is required, so it can't be turned off, and starts at TOP, though its position
		// is not fixed.
		Pack pack = Pack.readMetaAndCreate(location, new PathPackResources.PathResourcesSupplier(PileModelAssets.getAssetsDirectory()),
			PackType.CLIENT_RESOURCES, new PackSelectionConfig(true, Pack.Position.TOP, false));
		// When readMetaAndCreate gives back no pack, no repository source is added.
		if (pack != null) {
			event.addRepositorySource(consumer -> consumer.accept(pack));
		}
	}
}
