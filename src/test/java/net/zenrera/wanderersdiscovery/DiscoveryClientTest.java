/*
 * Tests the client side through the mod's client entry point. Payloads are pushed through
 * ServerPlayNetworking to one server player whose connection has localClient set, and the test
 * then checks the client's state, HUD frames, played sounds, map markers and config screens after
 * MC ticks and renders. One-time setup points the game directory at a JUnit temp folder so the
 * config file lands there, initializes both entry points, and registers a listener that keeps the
 * latest marker list. Before each test the client is disconnected, the screen is closed, the GUI
 * size and sound log are reset, and the config is rewritten with defaults, so no test sees
 * another's state.
 */
package net.zenrera.wanderersdiscovery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.sounds.SoundManager.Played;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.zenrera.wanderersdiscovery.api.DiscoveryClientApi;
import net.zenrera.wanderersdiscovery.api.DiscoveryMapEvents;
import net.zenrera.wanderersdiscovery.api.DiscoveryMapMarker;
import net.zenrera.wanderersdiscovery.client.DiscoveryClientState;
import net.zenrera.wanderersdiscovery.client.DiscoveryConfigScreen;
import net.zenrera.wanderersdiscovery.client.DiscoveryModMenu;
import net.zenrera.wanderersdiscovery.client.config.DiscoveryClientConfig;
import net.zenrera.wanderersdiscovery.client.config.DiscoveryClientOptions;
import net.zenrera.wanderersdiscovery.discovery.DiscoveredLocation;
import net.zenrera.wanderersdiscovery.discovery.DiscoveryNames;
import net.zenrera.wanderersdiscovery.discovery.DiscoveryType;
import net.zenrera.wanderersdiscovery.network.payload.DiscoveryStatePayload;
import net.zenrera.wanderersdiscovery.network.payload.DiscoverySyncPayload;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client jobs, run from the client entry point, with payloads sent through the real codecs. */
class DiscoveryClientTest {
	private static final Minecraft MC = Minecraft.getInstance();
	/**
	 * The village name generator's text form, sent as the generator of village entries. A village
	 * with it gets a generated name, such as DiscoveryNames.discoveryName(7) for key 7.
	 */
	private static final String VILLAGE = DiscoveryType.VILLAGE_NAME_GENERATOR.toString();
	private static final String HEADING = "\u2014  Location discovered  \u2014";
	@TempDir
	static Path game;
	private static Path config;
	private static ServerPlayer link;
	private static List<DiscoveryMapMarker> markers;

	@BeforeAll
	static void initialize() {
		// Set before the entry points run, so the config path they resolve falls under the temp
		// folder.
		System.setProperty("fabric.gameDir", game.toString());
		config = game.resolve("config/wanderers_discovery.json");
		new WanderersDiscovery().onInitialize();
		new WanderersDiscoveryClient().onInitializeClient();
		// Each marker change replaces markers with the new list, which tests read after sending
		// payloads.
		DiscoveryMapEvents.MARKERS_CHANGED.register(list -> markers = list);
		// The server only exists to give the player a level. It is never ticked or stopped in this
		// class.
		link = new ServerPlayer(new MinecraftServer(game.resolve("world"), false, List.of()).createLevel(Level.OVERWORLD), new UUID(1, 1));
		link.connection.localClient = true;
		MC.player = new Player(new UUID(1, 1));
	}

	@BeforeEach
	void reset() throws Exception {
		// Disconnecting clears the discovered state, the markers and the current discovery, as the
		// first test checks, so each test starts empty.
		MC.disconnect();
		MC.gui.setScreen(null);
		// Tests that depend on layout change this size; reset restores 427 by 240.
		MC.getWindow().setGuiScaledSize(427, 240);
		MC.getSoundManager().played.clear();
		Files.deleteIfExists(config);
		// Deleting and then saving gives a fresh default file, which also makes the defaults
		// current. The wdconfig test reads this file as its before content.
		DiscoveryClientConfig.save(DiscoveryClientOptions.DEFAULTS);
	}

	private static void send(CustomPacketPayload payload) {
		ServerPlayNetworking.send(link, payload);
	}

	private static void tick(int count) {
		for (int index = 0; index < count; index++) MC.tick();
	}

	/**
	 * Builds an inside state for a built-in type path; only the key, the newly discovered flag and
	 * the caves flag vary. A village gets the name generator, and every path gets its own banner
	 * and the generic discovery sound.
	 */
	private static DiscoveryStatePayload inside(String path, long key, boolean newly, boolean caves) {
		return new DiscoveryStatePayload("wanderers_discovery:" + path, key, true, newly, 0, "poi.wanderers_discovery." + path, "",
				path.equals("village") ? VILLAGE : "", "hud.wanderers_discovery.location_discovered", "", banner(path).toString(),
				"wanderers_discovery:discovery.poi.generic", 60, 20, 0.8F, 1.0F, caves);
	}

	private static Identifier banner(String path) {
		return WanderersDiscovery.id("textures/gui/discovery/" + path + "_banner.png");
	}

	private static DiscoveredLocation found(String type, long key, String nameKey, String fallback, String generator, String icon) {
		// The key doubles as the x coordinate, with y 64 and z 0. Key 7 therefore gives the
		// identity village:minecraft:overworld:7:64:0 that the first test expects.
		return new DiscoveredLocation(type, key, "minecraft:overworld", (int) key, 64, 0, nameKey, fallback, generator, icon);
	}

	private static List<String> texts(GuiGraphicsExtractor frame) {
		return frame.texts.stream().map(GuiGraphicsExtractor.Text::text).toList();
	}

	private static List<Identifier> textures(GuiGraphicsExtractor frame) {
		return frame.blits.stream().map(GuiGraphicsExtractor.Blit::texture).toList();
	}

	/**
	 * Indexes follow the config screen's widget order. The tests use 0 as the banners toggle, 3 as
	 * the volume slider, 4 as the sound preview, 5 as reset, 6 as cancel and 7 as done.
	 */
	private static void press(Screen screen, int widget) {
		((Button) screen.widgets().get(widget)).onPress(InputWithModifiers.NONE);
	}

	@Test
	void payloadsFillTheClientStateAndTheMarkersAndADisconnectClearsThem() {
		DiscoveredLocation igloo = found("igloo", 8, "", "", "", "minecraft:filled_map");
		// The first sync replaces the list and the second, with replace false, adds to it, so both
		// locations remain.
		send(new DiscoverySyncPayload(true, List.of(igloo)));
		send(new DiscoverySyncPayload(false, List.of(found("village", 7, "", "", VILLAGE, ""))));
		assertEquals(2, DiscoveryClientState.all().size());
		assertEquals(List.of(igloo.identity(), "village:minecraft:overworld:7:64:0"), markers.stream().map(DiscoveryMapMarker::identity).toList());
		// An inside state that is not newly discovered shows only the location label, with no
		// banner or heading.
		send(inside("igloo", 8, false, false));
		tick(1);
		assertEquals(List.of("\u2014  Igloo  \u2014"), texts(MC.render()));

		MC.disconnect();
		// One tick after disconnecting is enough for all client state to clear.
		tick(1);
		assertTrue(DiscoveryClientState.all().isEmpty());
		assertTrue(markers.isEmpty());
		assertNull(DiscoveryClientState.currentDiscoveryId());
		assertTrue(MC.render().texts.isEmpty());
	}

	@Test
	void aNewDiscoveryPlaysItsFanfareShowsItsBannerThenTheLocationLabel() {
		String name = DiscoveryNames.discoveryName(7);
		// The fanfare is recorded as soon as the payload arrives, before any client tick.
		send(inside("village", 7, true, false));
		List<Played> played = MC.getSoundManager().played;
		assertEquals(List.of(new Played(Identifier.parse("wanderers_discovery:discovery.poi.generic"), 1.0F, 0.4F, true)), played);
		// After 30 ticks the banner is drawn with two texts: the generated name, then the heading.
		tick(30);
		GuiGraphicsExtractor frame = MC.render();
		assertTrue(textures(frame).contains(banner("village")));
		assertEquals(List.of(name, HEADING), texts(frame));

		// By 60 ticks an experience orb pickup sound has played, the banner is gone and the name
		// is shown as the location label.
		tick(30);
		assertEquals("minecraft:entity.experience_orb.pickup", played.getLast().id().toString());
		frame = MC.render();
		assertTrue(frame.blits.isEmpty());
		assertEquals(List.of("\u2014  " + name + "  \u2014"), texts(frame));
	}

	@Test
	void aSecondPresentationWaitsForTheFirst() {
		send(inside("village", 7, true, false));
		send(inside("igloo", 8, true, false));
		// The igloo presentation waits: through 59 ticks only the village fanfare has played. Two
		// more ticks bring two more sounds and the igloo banner.
		tick(59);
		assertEquals(1, MC.getSoundManager().played.size());
		tick(2);
		assertEquals(3, MC.getSoundManager().played.size());
		assertTrue(textures(MC.render()).contains(banner("igloo")));
	}

	@Test
	void bannersOffDrawNoBannerAndFirstTypeOnlySkipsASecondVillage() {
		// The arguments are banners, location label, sound volume and first type only, the same
		// order that save writes them.
		DiscoveryClientConfig.save(new DiscoveryClientOptions(false, true, 0.5, false));
		send(inside("village", 7, true, false));
		tick(30);
		GuiGraphicsExtractor frame = MC.render();
		assertTrue(frame.blits.isEmpty());
		// With banners off, the heading is still drawn, but the name and the banner texture are
		// not.
		assertEquals(List.of(HEADING), texts(frame));

		MC.disconnect();
		DiscoveryClientConfig.save(new DiscoveryClientOptions(true, true, 0.5, true));
		// The synced village makes key 9 a second village. Sounds are cleared before sending, so
		// any fanfare from it would show, and with first type only set none plays and no banner is
		// drawn.
		send(new DiscoverySyncPayload(true, List.of(found("village", 7, "", "", VILLAGE, ""))));
		MC.getSoundManager().played.clear();
		send(inside("village", 9, true, false));
		tick(1);
		assertTrue(MC.getSoundManager().played.isEmpty());
		assertTrue(MC.render().blits.isEmpty());
	}

	@Test
	void wdconfigOpensTheScreenOverTheCurrentOneCancelKeepsTheFileAndDoneSavesIt() throws Exception {
		Screen parent = new Screen(Component.literal("Pause")) {
		};
		MC.gui.setScreen(parent);
		// reset wrote the defaults, so this is the content the file must still have after Cancel.
		String before = Files.readString(config);
		// The command works with or without the leading slash, and in both cases the screen
		// appears only after a tick.
		MC.runCommand("wdconfig");
		tick(1);
		Screen screen = MC.gui.screen();
		assertInstanceOf(DiscoveryConfigScreen.class, screen);
		// Toggles banners, then presses Cancel: the parent returns and the file is unchanged.
		press(screen, 0);
		press(screen, 6);
		assertSame(parent, MC.gui.screen());
		assertEquals(before, Files.readString(config));

		MC.runCommand("/wdconfig");
		tick(1);
		screen = MC.gui.screen();
		press(screen, 0);
		((AbstractSliderButton) screen.widgets().get(3)).setValue(0.8);
		// The preview uses the unsaved slider value, so the expected volume is 0.24 times the
		// slider's 0.8.
		press(screen, 4);
		assertEquals(0.24F * 0.8F, MC.getSoundManager().played.getLast().volume(), 1e-6F);
		// Done saves the toggled banners and the slider value, then returns to the parent.
		press(screen, 7);
		assertSame(parent, MC.gui.screen());
		JsonObject saved = JsonParser.parseString(Files.readString(config)).getAsJsonObject();
		assertFalse(saved.get("banners").getAsBoolean());
		assertEquals(0.8, saved.get("sound_volume").getAsDouble(), 1e-9);
	}

	@Test
	void resetShowsTheDefaults() {
		// A non-default config is saved first, so the labels can only read as defaults if reset
		// replaced the loaded values.
		DiscoveryClientConfig.save(new DiscoveryClientOptions(false, false, 0.1, true));
		Screen screen = new DiscoveryConfigScreen(null);
		MC.gui.setScreen(screen);
		press(screen, 5);
		assertEquals(List.of("Discovery banners: ON", "Location label: ON", "First of each type only: OFF", "Fanfare volume: 50%"),
				screen.widgets().subList(0, 4).stream().map(widget -> widget.getMessage().getString()).toList());
	}

	@Test
	void aFailedSaveKeepsTheScreenOpenWithItsMessage() throws Exception {
		Files.delete(config);
		// A folder at the config path makes the write fail, so save returns false and the screen
		// stays open.
		Files.createDirectories(config);
		MC.getWindow().setGuiScaledSize(427, 300);
		Screen screen = new DiscoveryConfigScreen(null);
		MC.gui.setScreen(screen);
		press(screen, 7);
		assertSame(screen, MC.gui.screen());
		assertTrue(texts(MC.render()).contains("The settings could not be saved."));

		// At height 285 the test only requires that no copy of the failure message is drawn above
		// the bottom edge of the Done button.
		MC.getWindow().setGuiScaledSize(427, 285);
		screen = new DiscoveryConfigScreen(null);
		MC.gui.setScreen(screen);
		press(screen, 7);
		AbstractWidget done = screen.widgets().get(7);
		assertTrue(MC.render().texts.stream().filter(text -> text.text().equals("The settings could not be saved."))
				.allMatch(text -> text.y() >= done.getY() + done.getHeight()));
	}

	@Test
	void modMenuBuildsTheConfigScreenOverItsParent() {
		Screen parent = new Screen(Component.literal("Mods")) {
		};
		// The Mod Menu factory's screen returns to the parent it was given when Cancel is pressed.
		Screen screen = new DiscoveryModMenu().getModConfigScreenFactory().create(parent);
		assertInstanceOf(DiscoveryConfigScreen.class, screen);
		MC.gui.setScreen(screen);
		press(screen, 6);
		assertSame(parent, MC.gui.screen());
	}

	@Test
	void mapMarkersNameAndIconEachDiscoveryAndTheStateTracksTheCurrentOne() {
		// The third entry has an untranslated name key with a fallback and an icon string that is
		// not an identifier. Its marker shows the fallback and gets minecraft:filled_map as its
		// icon.
		send(new DiscoverySyncPayload(true, List.of(
				found("village", 7, "", "", VILLAGE, "minecraft:bell"),
				found("igloo", 8, "", "", "", "minecraft:filled_map"),
				found("mymod:halls/sunken_hall", 9, "mymod.untranslated", "Sunken Hall", "", "not an id"))));
		List<DiscoveryMapMarker> all = DiscoveryClientApi.mapMarkers();
		assertEquals(List.of(DiscoveryNames.discoveryName(7), "Igloo", "Sunken Hall"), all.stream().map(marker -> marker.name().getString()).toList());
		assertEquals(Identifier.parse("minecraft:filled_map"), all.get(2).icon());

		// An inside state with caves set makes the API report cave ambience as suppressed; the
		// outside payload clears both the current id and that flag.
		send(inside("ancient_city", 10, false, true));
		assertEquals("wanderers_discovery:ancient_city", DiscoveryClientApi.currentDiscoveryId());
		assertTrue(DiscoveryClientApi.suppressesCaveAmbience());
		send(DiscoveryStatePayload.outside());
		assertNull(DiscoveryClientApi.currentDiscoveryId());
		assertFalse(DiscoveryClientApi.suppressesCaveAmbience());
	}
}
