// The host's part for the start: it does what NeoForge and Minecraft would, on the stand-ins in stubs/.
package com.branorix.lootpiles.example;

import com.branorix.lootpiles.LootPiles;
import com.branorix.lootpiles.block.ScrapPileBlockEntity;
import com.branorix.lootpiles.registry.ScrapPileRegistry;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.geometry.IGeometryLoader;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ExampleHost {
	private ExampleHost() {
	}

	public static void main(String[] args) throws Exception {
		// The game folder comes from the first argument, or the relative folder run when none is
		// given.
		Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
		// Must run before the mod is built, since the LootPiles constructor writes and reads
		// config/lootpiles/piles.json through FMLPaths.CONFIGDIR.
		FMLPaths.loadAbsolutePaths(gameDir);
		// Maps the mod id to the jar or class folder LootPiles was loaded from, found through its
		// protection domain's code source.
		ModList.of(Map.of(LootPiles.MODID, Path.of(LootPiles.class.getProtectionDomain().getCodeSource().getLocation().toURI())));

		IEventBus bus = BusBuilder.builder().build();
		new LootPiles(bus);
		// The constructor only queued blocks, items and the block entity type, so nothing exists
		// until these posts. BLOCK must come before ITEM because each block item's supplier calls
		// get() on its block's holder.
		bus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
		bus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
		bus.post(new RegisterEvent(Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE));

		// Client: the geometry loaders, then the packs, then each pile's model baked.
		Map<ResourceLocation, IGeometryLoader<?>> loaders = new HashMap<>();
		// The mod's listener puts its blockbench loader into this map under lootpiles:blockbench.
		bus.post(new ModelEvent.RegisterGeometryLoaders(loaders));
		List<Pack> packs = new ArrayList<>();
		// Each repository source the mod adds is run at once, and every pack it offers lands in
		// packs; the mod adds only its generated assets pack.
		bus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, source -> source.loadPacks(packs::add)));
		// Takes the first pack as the mod's assets; with no pack found, get(0) throws.
		PackResources resources = packs.get(0).open();
		for (ScrapPileRegistry.RegisteredPile pile : ScrapPileRegistry.all()) {
			JsonObject blockstate = read(resources, ResourceLocation.fromNamespaceAndPath(LootPiles.MODID, "blockstates/" + pile.id() + ".json"));
			// The blockstate has one variant under the empty key, the form PileVisualResolver
			// writes, and its model value is an id such as lootpiles:block/<model>.
			ResourceLocation model = ResourceLocation.parse(blockstate.getAsJsonObject("variants").getAsJsonObject("").get("model").getAsString());
			// An id lootpiles:block/x is read from models/block/x.json in the lootpiles namespace.
			JsonObject modelJson = read(resources, ResourceLocation.fromNamespaceAndPath(model.getNamespace(), "models/" + model.getPath() + ".json"));
			JsonObject textures = modelJson.getAsJsonObject("textures");
			// The model's loader field picks the geometry loader, and the baked model's quad count
			// for no side shows whether the geometry came through. A texture name loses its first
			// character before the lookup in the model's textures object, so "#side" looks up
			// side, and a name not found there maps to a fixed placeholder.
			int quads = loaders.get(ResourceLocation.parse(GsonHelper.getAsString(modelJson, "loader")))
				.read(modelJson, null)
				.bake(name -> new Material(ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png"),
						ResourceLocation.parse(textures.has(name.substring(1)) ? textures.get(name.substring(1)).getAsString() : "missingno")),
					null, material -> new TextureAtlasSprite(), new ModelState() {
					}, ItemOverrides.EMPTY)
				.getQuads(null, null, RandomSource.create()).size();
			System.out.println("client: pile " + pile.id() + " model " + model + " quads " + quads);
		}

		// Server: every pile placed and searched three times.
		// A world's game time is past 0 once it has ticked; a cooldown started at 0 would read as none.
		Level level = new Level();
		level.setGameTime(1L);
		Player player = new Player();
		BlockPos pos = null;
		for (ScrapPileRegistry.RegisteredPile pile : ScrapPileRegistry.all()) {
			// Each pile stands at x equal to its index, so no two piles share a position; pos
			// keeps the last one after the loop.
			pos = new BlockPos(ScrapPileRegistry.all().indexOf(pile), 64, 0);
			level.setBlock(pos, pile.block().get().defaultBlockState(), Block.UPDATE_CLIENTS);
			search(level, player, pos, pile.id() + " first search");
			// At the same game time the cooldown just started is still running, so this call shows
			// a cooldown message and drops nothing.
			search(level, player, pos, pile.id() + " search again at once");
			// Moving the clock forward by exactly the stored duration brings the remaining time to
			// 0, so the next search drops again and restarts the cooldown.
			level.setGameTime(level.getGameTime() + ((ScrapPileBlockEntity) level.getBlockEntity(pos)).getCooldownDuration());
			search(level, player, pos, pile.id() + " search after the cooldown");
		}

		// Round trip of the last pile's block entity: saved to a tag, loaded into a new instance,
		// then asked for its remaining time at the same game time. Since the last search has just
		// restarted the cooldown, the full duration is expected.
		BlockState state = level.getBlockState(pos);
		CompoundTag saved = level.getBlockEntity(pos).saveWithoutMetadata(level.registryAccess());
		ScrapPileBlockEntity reloaded = new ScrapPileBlockEntity(pos, state);
		reloaded.loadWithComponents(saved, level.registryAccess());
		System.out.println("server: reloaded block entity " + saved + " has " + reloaded.getRemainingTicks(level.getGameTime()) + " ticks left");
	}

	private static void search(Level level, Player player, BlockPos pos, String what) {
		// Sizes taken before the call, so the printout shows only what this one search dropped or
		// said.
		int drops = level.droppedStacks.size();
		int messages = player.shownMessages.size();
		// The hit vector is the block's corner and the face is up; the pile's use code reads
		// neither.
		level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(new Vec3(pos.x(), pos.y(), pos.z()), Direction.UP, pos, false));
		System.out.println("server: " + what + ": drops " + level.droppedStacks.subList(drops, level.droppedStacks.size())
			+ ", messages " + player.shownMessages.subList(messages, player.shownMessages.size()));
	}

	private static JsonObject read(PackResources resources, ResourceLocation location) throws Exception {
		// getResource gives a supplier whose get() opens the stream; try-with-resources closes it
		// after the UTF-8 JSON is parsed.
		try (InputStream stream = resources.getResource(PackType.CLIENT_RESOURCES, location).get()) {
			return JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}
}
