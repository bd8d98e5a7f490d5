/*
 * Tests the server side through the mod's main entry point, which is initialized once for the
 * class. Each test builds a server in a JUnit temp folder through start, optionally with data pack
 * folders. It then adds structure starts, blocks and biomes, joins players at positions and ticks.
 * Results are read from the state and sync payloads recorded on each player's connection. A server
 * still running is stopped after each test, and start stops the previous one, so a second start in
 * one test reopens the same world folder; the restart and singleplayer tests rely on this.
 */
package net.zenrera.wanderersdiscovery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.zenrera.wanderersdiscovery.discovery.DiscoveredLocation;
import net.zenrera.wanderersdiscovery.network.payload.DiscoveryStatePayload;
import net.zenrera.wanderersdiscovery.network.payload.DiscoverySyncPayload;
import net.zenrera.wanderersdiscovery.sound.DiscoverySounds;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The server jobs, run from the mod's main entry point through the stand-in server. */
class DiscoveryServerTest {
	private static final UUID ALEX = new UUID(1, 1);
	private static final UUID SAM = new UUID(2, 2);
	@TempDir
	Path folder;
	private MinecraftServer server;
	private ServerLevel level;

	@BeforeAll
	static void initialize() {
		new WanderersDiscovery().onInitialize();
	}

	@AfterEach
	void stop() {
		// A test that stops the server itself sets the field to null, so it is not stopped twice.
		if (this.server != null) this.server.stop();
	}

	private void start(boolean singleplayer, Path... packs) {
		if (this.server != null) this.server.stop();
		// Every start in a test uses the same world folder, so a restarted server reads back what
		// the previous one saved.
		this.server = new MinecraftServer(this.folder.resolve("world"), singleplayer, List.of(packs));
		this.level = this.server.createLevel(Level.OVERWORLD);
		this.server.reloadResources();
	}

	private ServerPlayer join(UUID id, int x, int y, int z) {
		ServerPlayer player = new ServerPlayer(this.level, id);
		// The half-block offset puts the player in the middle of block x, z.
		player.setPos(x + 0.5, y, z + 0.5);
		this.server.getPlayerList().add(player);
		return player;
	}

	private void tick(int count) {
		for (int index = 0; index < count; index++) this.server.tick();
	}

	private void place(String id, AABB bounds, AABB... pieces) {
		// Chunk coordinates are the minimum corner's block coordinates shifted right by 4. For
		// example, bounds starting at 100 give chunk 6.
		this.level.addStructureStart(new StructureStart(Identifier.parse(id), (int) bounds.minX() >> 4, (int) bounds.minZ() >> 4, bounds, List.of(pieces)));
	}

	private void plainsVillage() {
		// The bounds run from 0 to 48, with one 8-block piece in the corner. A player at 20, 64,
		// 20 is inside the bounds but outside the piece, and still finds the village.
		place("minecraft:village_plains", new AABB(0, 60, 0, 48, 80, 48), new AABB(0, 60, 0, 8, 70, 8));
	}

	private static List<DiscoveryStatePayload> states(ServerPlayer player) {
		return player.connection.sent.stream().filter(DiscoveryStatePayload.class::isInstance).map(DiscoveryStatePayload.class::cast).toList();
	}

	private static List<DiscoverySyncPayload> syncs(ServerPlayer player) {
		return player.connection.sent.stream().filter(DiscoverySyncPayload.class::isInstance).map(DiscoverySyncPayload.class::cast).toList();
	}

	/**
	 * Writes one file under root/data and returns the root, so calls can be nested inside start's
	 * arguments.
	 */
	private static Path pack(Path root, String file, String json) throws Exception {
		Path path = root.resolve("data").resolve(file);
		Files.createDirectories(path.getParent());
		Files.writeString(path, json);
		return root;
	}

	@Test
	void walkingIntoAVillageSendsTheDiscoveryThenTheRegularStateAndOneOutsideStateOnLeaving() {
		start(false);
		plainsVillage();
		ServerPlayer player = join(ALEX, 20, 64, 20);
		tick(1);

		List<CustomPacketPayload> sent = player.connection.sent;
		// The first tick sends four payloads in this order: an empty replacing sync, a sync with
		// the village, a newly discovered state and a regular inside state.
		assertEquals(4, sent.size());
		assertEquals(new DiscoverySyncPayload(true, List.of()), sent.get(0));
		DiscoveredLocation village = ((DiscoverySyncPayload) sent.get(1)).discoveries().getFirst();
		assertEquals("village", village.discoveryTypeId());
		// 24 is the midpoint of the bounds' 0 to 48 on x.
		assertEquals(24, village.x());
		DiscoveryStatePayload discovered = (DiscoveryStatePayload) sent.get(2);
		assertTrue(discovered.inside() && discovered.newlyDiscovered());
		assertEquals("wanderers_discovery:village", discovered.discoveryTypeId());
		assertEquals("wanderers_discovery:textures/gui/discovery/village_plains_banner.png", discovered.bannerTexture());
		DiscoveryStatePayload regular = (DiscoveryStatePayload) sent.get(3);
		assertTrue(regular.inside() && !regular.newlyDiscovered());

		// No more payloads arrive while the player stays inside. After the move out, one outside
		// state follows within 22 ticks.
		tick(11);
		assertEquals(4, sent.size());
		player.setPos(200, 64, 200);
		tick(22);
		assertEquals(5, sent.size());
		assertFalse(((DiscoveryStatePayload) sent.get(4)).inside());
	}

	@Test
	void structuresAreFoundByTheirBoundsPiecesFragmentsOrDiscoveryTag() throws Exception {
		// The tag adds mymod:hamlet to the village discovery type.
		start(false, pack(this.folder.resolve("pack"), "wanderers_discovery/tags/worldgen/structure/discovery/village.json",
				"{\"values\": [\"mymod:hamlet\"]}"));
		place("mymod:hamlet", new AABB(0, 60, 0, 16, 80, 16), new AABB(0, 60, 0, 2, 70, 2));
		place("minecraft:desert_pyramid", new AABB(100, 60, 100, 132, 80, 132), new AABB(100, 60, 100, 108, 70, 108));
		place("minecraft:buried_treasure", new AABB(200, 60, 200, 201, 61, 201), new AABB(200, 60, 200, 201, 61, 201));
		ServerPlayer hamlet = join(ALEX, 5, 64, 5);
		// The pyramid's bounds contain 120, 120, but its only piece ends at 108. That player finds
		// nothing, while the player inside the piece does.
		ServerPlayer besidePyramidPiece = join(SAM, 120, 64, 120);
		ServerPlayer inPyramidPiece = join(new UUID(3, 3), 104, 64, 104);
		// The treasure's bounds are a single block, and this player stands beside it rather than
		// in it, yet still finds it.
		ServerPlayer besideTreasure = join(new UUID(4, 4), 201, 61, 200);
		tick(1);

		assertEquals("wanderers_discovery:village", states(hamlet).getFirst().discoveryTypeId());
		assertTrue(states(besidePyramidPiece).isEmpty());
		assertEquals("wanderers_discovery:desert_pyramid", states(inPyramidPiece).getFirst().discoveryTypeId());
		assertEquals("wanderers_discovery:buried_treasure", states(besideTreasure).getFirst().discoveryTypeId());
	}

	@Test
	void nothingChangesWhileTheSearchIsNotReady() {
		start(false);
		plainsVillage();
		// Chunk 1, 1 covers blocks 16 to 31, which includes the player's spot. While it is
		// unloaded no state is sent; once it is loaded again, a later tick sends the discovery.
		this.level.setChunkLoaded(1, 1, false);
		ServerPlayer player = join(ALEX, 20, 64, 20);
		tick(1);
		assertTrue(states(player).isEmpty());

		this.level.setChunkLoaded(1, 1, true);
		tick(11);
		assertTrue(states(player).getFirst().newlyDiscovered());
	}

	private void desertWell(BlockPos center) {
		// Puts water in the center and on the four edge columns at center height, with sand under
		// the center and suspicious sand under the edges. Sandstone corner pillars rise from
		// height 1 to 3, and the roof sits at height 4.
		this.level.setBlock(center, Blocks.WATER);
		this.level.setBlock(center.below(), Blocks.SAND);
		for (int x = -1; x <= 1; x++) {
			for (int z = -1; z <= 1; z++) {
				if (x != 0 && z != 0) {
					for (int y = 1; y <= 3; y++) this.level.setBlock(center.offset(x, y, z), Blocks.SANDSTONE);
				} else if (x != 0 || z != 0) {
					this.level.setBlock(center.offset(x, 0, z), Blocks.WATER);
					this.level.setBlock(center.offset(x, -1, z), Blocks.SUSPICIOUS_SAND);
				}
				this.level.setBlock(center.offset(x, 4, z), x == 0 && z == 0 ? Blocks.SANDSTONE : Blocks.SANDSTONE_SLAB);
			}
		}
	}

	@Test
	void aDesertWellIsFoundOnlyInADesert() {
		start(false);
		desertWell(new BlockPos(3, 63, 3));
		desertWell(new BlockPos(303, 63, 3));
		// Only the square from 0 to 15 is desert, so only the well at x 3 counts, not the one at
		// 303.
		this.level.setBiome(0, 0, 15, 15, Biomes.DESERT);
		ServerPlayer inDesert = join(ALEX, 0, 64, 0);
		ServerPlayer inPlains = join(SAM, 300, 64, 0);
		tick(1);

		DiscoveryStatePayload well = states(inDesert).getFirst();
		assertEquals("wanderers_discovery:desert_well", well.discoveryTypeId());
		// The recorded x is the well's center, 3.
		assertEquals(3, syncs(inDesert).get(1).discoveries().getFirst().x());
		assertTrue(states(inPlains).isEmpty());
	}

	@Test
	void dataPackTypesLoadOnReloadAndMatchBeforeBuiltInTypes() throws Exception {
		Path pack = this.folder.resolve("pack");
		// The tag also lists the hall as a village, but the pack's own type is matched first.
		pack(pack, "wanderers_discovery/tags/worldgen/structure/discovery/village.json", "{\"values\": [\"mymod:sunken_hall\"]}");
		// A broken file and a file with no structures sit in the same pack, and the hall type
		// still loads.
		pack(pack, "mymod/wanderers_discovery/poi_types/broken.json", "{\"structures\": [");
		pack(pack, "mymod/wanderers_discovery/poi_types/empty.json", "{\"priority\": 0}");
		pack(pack, "mymod/wanderers_discovery/poi_types/halls/sunken_hall.json",
				"{\"structures\": [\"mymod:sunken_hall\"], \"sound\": \"mymod:hall\", \"advancement\": null}");
		start(false, pack);
		place("mymod:sunken_hall", new AABB(0, 60, 0, 16, 80, 16), new AABB(0, 60, 0, 16, 80, 16));
		ServerPlayer player = join(ALEX, 5, 64, 5);
		tick(1);

		DiscoveryStatePayload state = states(player).getFirst();
		// The type id comes from the file's path under poi_types, and the fallback name comes from
		// its last part, so halls/sunken_hall yields Sunken Hall.
		assertEquals("mymod:halls/sunken_hall", state.discoveryTypeId());
		assertEquals("Sunken Hall", state.nameFallback());
		assertEquals("mymod:hall", state.soundEvent());
		assertEquals("mymod:halls/sunken_hall", syncs(player).get(1).discoveries().getFirst().discoveryTypeId());
	}

	@Test
	void singleplayerKeepsOneListAndMultiplayerOneListPerPlayer() {
		// In singleplayer the second player receives the first player's village in the initial
		// sync and gets a state that is not new. In multiplayer the second player discovers it
		// anew.
		start(true);
		plainsVillage();
		ServerPlayer first = join(ALEX, 20, 64, 20);
		tick(1);
		ServerPlayer second = join(SAM, 20, 64, 20);
		tick(11);
		assertTrue(states(first).getFirst().newlyDiscovered());
		assertEquals(1, syncs(second).getFirst().discoveries().size());
		assertFalse(states(second).getFirst().newlyDiscovered());

		start(false);
		plainsVillage();
		first = join(ALEX, 20, 64, 20);
		tick(1);
		second = join(SAM, 20, 64, 20);
		tick(11);
		assertTrue(states(second).getFirst().newlyDiscovered());
	}

	@Test
	void discoveriesAreSavedAndSentInFullAfterARestart() {
		start(false);
		plainsVillage();
		join(ALEX, 20, 64, 20);
		tick(1);

		// The same folder lets the new server load the saved village. A player far from it still
		// receives it in a replacing sync.
		start(false);
		ServerPlayer returning = join(ALEX, 500, 64, 500);
		tick(1);
		DiscoverySyncPayload full = syncs(returning).getFirst();
		assertTrue(full.replace());
		assertEquals("village", full.discoveries().getFirst().discoveryTypeId());
	}

	@Test
	void legacyHerbariumDataIsMigrated() throws Exception {
		Path legacy = this.folder.resolve("world/data/herbarium/poi_discoveries.json");
		Files.createDirectories(legacy.getParent());
		Files.writeString(legacy, "{\"discoveries\": [{\"player\": \"" + ALEX + "\", \"location\": {\"poi\": \"igloo\", \"key\": 7,"
				+ " \"dimension\": \"minecraft:overworld\", \"x\": 1, \"y\": 2, \"z\": 3}}]}");
		start(false);
		ServerPlayer player = join(ALEX, 500, 64, 500);
		tick(1);
		// Stopping saves the migrated data; the field is nulled so the after-each hook does not
		// stop the server again.
		this.server.stop();
		this.server = null;

		DiscoveredLocation igloo = syncs(player).getFirst().discoveries().getFirst();
		assertEquals("igloo", igloo.discoveryTypeId());
		// The legacy entry has no icon, so the igloo gets minecraft:filled_map.
		assertEquals("minecraft:filled_map", igloo.mapIcon());
		assertTrue(Files.readString(this.folder.resolve("world/data/wanderers_discovery/discoveries.json")).contains("igloo"));
	}

	@Test
	void explorationAdvancementsAreGrantedAfterTheFanfareAndWaitForAnOfflinePlayer() {
		start(false);
		plainsVillage();
		ServerPlayer player = join(ALEX, 20, 64, 20);
		tick(1);
		int fanfare = states(player).getFirst().soundDurationTicks();
		// No advancement is granted in the fanfare's duration plus 10 ticks. One tick later, both
		// the root and the village advancements are granted.
		tick(fanfare + 10);
		assertTrue(player.getAdvancements().completed().isEmpty());
		tick(1);
		assertEquals(List.of(WanderersDiscovery.id("exploration/root"), WanderersDiscovery.id("exploration/village")),
				player.getAdvancements().completed());

		place("minecraft:igloo", new AABB(100, 60, 100, 110, 70, 110), new AABB(100, 60, 100, 110, 70, 110));
		player.setPos(105, 64, 105);
		tick(11);
		// The igloo is discovered, then the player leaves before it is granted. The grant comes on
		// the first tick after they return, not on joining.
		this.server.getPlayerList().remove(player);
		tick(300);
		ServerPlayer back = join(ALEX, 500, 64, 500);
		assertEquals(2, back.getAdvancements().completed().size());
		tick(1);
		assertEquals(WanderersDiscovery.id("exploration/igloo"), back.getAdvancements().completed().get(2));
	}

	@Test
	void soundsAreRegisteredOnceAndVillagesPickDayOrNightSounds() {
		DiscoverySounds.register();
		// This call comes on top of the registration the entry point already ran, and the
		// namespace still has 35 sounds.
		assertEquals(35, BuiltInRegistries.SOUND_EVENT.keySet().stream().filter(id -> id.getNamespace().equals("wanderers_discovery")).count());

		start(false);
		plainsVillage();
		// At clock time 14000 the player in the village gets a night sound. The player standing in
		// a biome from another namespace gets a day sound.
		this.level.setDefaultClockTime(14_000);
		ServerPlayer night = join(ALEX, 20, 64, 20);
		this.level.setBiome(30, 30, 30, 30, ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("herbarium", "ancient_grove")));
		ServerPlayer grove = join(SAM, 30, 64, 30);
		tick(1);
		assertTrue(states(night).getFirst().soundEvent().startsWith("wanderers_discovery:discovery.poi.village_night_"));
		assertTrue(states(grove).getFirst().soundEvent().startsWith("wanderers_discovery:discovery.poi.village_day_"));
	}
}
