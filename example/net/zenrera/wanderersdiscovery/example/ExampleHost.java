/*
 * Runs the mod end to end without a launcher. It reads the entry point class names from
 * fabric.mod.json, creates and initializes the main and client entry points, and keeps the Mod
 * Menu entry point for later. It then wipes and rebuilds a world holding a plains village
 * structure and a hand-built desert well inside a desert square. One player, registered on the
 * server and on the client under the same id, is walked to each spot through play, which ticks
 * both sides and prints only the new payloads, sounds, banners and texts. Last, it prints the map
 * markers, opens the config screen by command and through Mod Menu, and stops the server.
 */
package net.zenrera.wanderersdiscovery.example;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.zenrera.wanderersdiscovery.api.DiscoveryClientApi;

/**
 * Plays the host's part, and no more: loads the mod through fabric.mod.json, builds a
 * singleplayer world with a plains village and a desert well, walks one player into both and
 * prints what the player would see and hear.
 */
public final class ExampleHost {
	/**
	 * Shared by both calls to play, so a banner or text line already printed during the village
	 * walk is not printed again at the well.
	 */
	private static final Set<String> SEEN = new LinkedHashSet<>();
	/**
	 * Counts of connection payloads and played sounds already printed. play skips that many
	 * entries of each list, so only entries added since the previous tick are shown. Both counts
	 * only grow, because neither list is cleared here.
	 */
	private static int payloads;
	private static int sounds;

	private ExampleHost() {
	}

	public static void main(String[] args) throws Exception {
		JsonObject entrypoints;
		// getResourceAsStream looks for fabric.mod.json at the classpath root. Its entrypoints
		// object maps each entry point kind to an array of class names.
		try (Reader reader = new InputStreamReader(ExampleHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
			entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
		}
		((ModInitializer) create(entrypoints, "main")).onInitialize();
		((ClientModInitializer) create(entrypoints, "client")).onInitializeClient();
		// The Mod Menu entry point is only created here; its config screen factory is used at the
		// very end.
		ModMenuApi modMenu = (ModMenuApi) create(entrypoints, "modmenu");

		Path world = Path.of("run", "world");
		// Deletes the previous run's world so discoveries start empty. The walked paths are sorted
		// in reverse, so every file and subfolder is deleted before the folder that holds it.
		if (Files.exists(world)) {
			try (Stream<Path> files = Files.walk(world)) {
				for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
			}
		}
		MinecraftServer server = new MinecraftServer(world, true, List.of());
		ServerLevel overworld = server.createLevel(Level.OVERWORLD);
		// The structure's bounds span x and z 0 to 48, with one piece from 16 to 26. The first
		// walk stands at 20, 64, 20, which lies inside both.
		overworld.addStructureStart(new StructureStart(Identifier.withDefaultNamespace("village_plains"), 0, 0,
				new AABB(0, 60, 0, 48, 80, 48), List.of(new AABB(16, 63, 16, 26, 70, 26))));
		// Makes the square from 192 to 223 on x and z a desert. It contains the well centered at
		// 205 and the second stop at 203, 64, 203.
		overworld.setBiome(192, 192, 223, 223, Biomes.DESERT);
		desertWell(overworld, new BlockPos(205, 63, 205));
		server.reloadResources();

		// The same id is used for the server player and the client player, so both sides refer to
		// one person.
		UUID id = UUID.fromString("6f1c6c1e-5b0e-4a52-9d3f-2b8a7f3c9e10");
		ServerPlayer player = new ServerPlayer(overworld, id);
		// Set the same way as in the client test, where payloads sent to a connection with this
		// flag reach the client's discovery state.
		player.connection.localClient = true;
		server.getPlayerList().add(player);
		Minecraft client = Minecraft.getInstance();
		client.player = new Player(id);

		System.out.println("== walking into the village");
		play(server, client, player, 20, 64, 20, 260);
		System.out.println("== walking to the desert well");
		play(server, client, player, 203, 64, 203, 200);
		System.out.println("== map markers: " + DiscoveryClientApi.mapMarkers().stream()
				.map(marker -> marker.name().getString() + " at " + marker.x() + " " + marker.y() + " " + marker.z()).toList());

		// The command only opens the screen during a client tick, which is why tick runs before
		// the screen is read.
		client.runCommand("wdconfig");
		client.tick();
		Screen screen = client.gui.screen();
		System.out.println("== typed /wdconfig: " + screen.getTitle().getString() + " "
				+ screen.widgets().stream().map(widget -> widget.getMessage().getString()).toList());
		// The factory is given a null parent. Only the built screen's title is printed; the screen
		// is never opened.
		System.out.println("== Mod Menu builds " + modMenu.getModConfigScreenFactory().create(null).getTitle().getString());

		// Stopping the server saves the world into the folder printed next.
		server.stop();
		System.out.println("== world saved in " + world.toAbsolutePath());
	}

	private static Object create(JsonObject entrypoints, String name) throws ReflectiveOperationException {
		// Takes only the first class listed for the kind. A missing kind or an empty array throws,
		// and the class needs a public no-argument constructor.
		return Class.forName(entrypoints.getAsJsonArray(name).get(0).getAsString()).getConstructor().newInstance();
	}

	/** Moves the player, then runs server and client ticks, drawing the HUD after each. */
	private static void play(MinecraftServer server, Minecraft client, ServerPlayer player, int x, int y, int z, int ticks) {
		// The server and client copies are moved to the same block center, so the server's
		// discovery checks and the client's rendering see one position.
		player.setPos(x + 0.5, y, z + 0.5);
		client.player.setPos(x + 0.5, y, z + 0.5);
		for (int tick = 0; tick < ticks; tick++) {
			// The server ticks first, so any payload it sends this tick is already in
			// connection.sent before the client tick and the render.
			server.tick();
			client.tick();
			GuiGraphicsExtractor graphics = client.render();
			// For example, if 3 payloads were printed earlier and the list now holds 5, skip(3)
			// prints the last two and payloads becomes 5.
			player.connection.sent.stream().skip(payloads).forEach(payload -> System.out.println("  received " + payload));
			payloads = player.connection.sent.size();
			client.getSoundManager().played.stream().skip(sounds).forEach(sound -> System.out.println("  heard " + sound.id() + " at volume " + sound.volume()));
			sounds = client.getSoundManager().played.size();
			// Of the frame's blits, only banner textures are printed. Banners and texts are
			// redrawn every frame, so both go through seen.
			graphics.blits.stream().filter(blit -> blit.texture().getPath().endsWith("_banner.png"))
					.forEach(blit -> seen("  banner " + blit.texture()));
			graphics.texts.forEach(text -> seen("  drew \"" + text.text() + "\""));
		}
	}

	private static void seen(String line) {
		// add returns false for a line already in SEEN, so each distinct line prints once per run.
		if (SEEN.add(line)) System.out.println(line);
	}

	private static void desertWell(ServerLevel level, BlockPos center) {
		// Builds a 3 by 3 well with sand under the whole footprint. At y 0 to 3 it puts sandstone
		// pillars on the four corners, and on the other five columns water at y 0 with air above.
		// At y 4 a sandstone block sits in the center with slabs around it.
		for (int x = -1; x <= 1; x++) {
			for (int z = -1; z <= 1; z++) {
				boolean corner = x != 0 && z != 0;
				level.setBlock(center.offset(x, -1, z), Blocks.SAND);
				for (int y = 0; y <= 3; y++) level.setBlock(center.offset(x, y, z), corner ? Blocks.SANDSTONE : y == 0 ? Blocks.WATER : Blocks.AIR);
				level.setBlock(center.offset(x, 4, z), x == 0 && z == 0 ? Blocks.SANDSTONE : Blocks.SANDSTONE_SLAB);
			}
		}
	}
}
