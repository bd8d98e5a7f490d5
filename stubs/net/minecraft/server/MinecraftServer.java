// Stand-in for Minecraft's MinecraftServer: levels saved under a world folder, the player list,
// data reloads over data/ of the classpath and the given data-pack folders, ticking and stopping.
// A whole game server is not rebuilt; it holds what the mod reads and fires the Fabric hooks.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer {
	static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
	private final Path worldFolder;
	private final boolean singleplayer;
	private final List<Path> dataPacks;
	private final RegistryAccess registries = new RegistryAccess();
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final PlayerList playerList = new PlayerList();
	private final ServerAdvancementManager advancements = new ServerAdvancementManager();
	private final Map<UUID, PlayerAdvancements> playerAdvancements = new HashMap<>();
	private int tickCount;

	public MinecraftServer(Path worldFolder, boolean singleplayer, List<Path> dataPacks) {
		this.worldFolder = worldFolder;
		this.singleplayer = singleplayer;
		this.dataPacks = List.copyOf(dataPacks);
	}

	/** The overworld keeps its data in the world's data/ folder, other dimensions under dimensions/. */
	public ServerLevel createLevel(ResourceKey<Level> dimension) {
		Identifier id = dimension.identifier();
		Path folder = dimension.equals(Level.OVERWORLD) ? this.worldFolder
				: this.worldFolder.resolve("dimensions").resolve(id.getNamespace()).resolve(id.getPath());
		ServerLevel level = new ServerLevel(this, dimension, folder.resolve("data"));
		this.levels.put(dimension, level);
		return level;
	}

	public @Nullable ServerLevel getLevel(ResourceKey<Level> dimension) {
		return this.levels.get(dimension);
	}

	public RegistryAccess registryAccess() {
		return this.registries;
	}

	public PlayerList getPlayerList() {
		return this.playerList;
	}

	public boolean isSingleplayer() {
		return this.singleplayer;
	}

	public ServerAdvancementManager getAdvancements() {
		return this.advancements;
	}

	public PlayerAdvancements playerAdvancements(UUID player) {
		return this.playerAdvancements.computeIfAbsent(player, id -> new PlayerAdvancements());
	}

	/** Reads structure tags and advancements, then tells the mods' data reload listeners. */
	public void reloadResources() {
		ResourceManager manager = ResourceManager.data(this.dataPacks);
		Map<Identifier, Set<Identifier>> tags = new HashMap<>();
		String directory = "tags/worldgen/structure";
		manager.listResources(directory, id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
			String path = file.getPath();
			Identifier tag = Identifier.fromNamespaceAndPath(file.getNamespace(), path.substring(directory.length() + 1, path.length() - 5));
			try (Reader reader = resource.openAsReader()) {
				// Only plain id strings are read; an object entry or a #tag reference, both
				// accepted by the game, stops reading this file at that entry, keeps the earlier
				// entries and logs an error.
				for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
					tags.computeIfAbsent(tag, ignored -> new HashSet<>()).add(Identifier.parse(value.getAsString()));
				}
			} catch (IOException | RuntimeException exception) {
				LOGGER.error("Couldn't read tag {}", tag, exception);
			}
		});
		// Only structure tags are bound here; the game binds the tags of every registry.
		this.registries.lookupOrThrow(Registries.STRUCTURE).bindTags(tags);
		this.advancements.reload(manager);
		ResourceManagerHelper.get(PackType.SERVER_DATA).listeners().forEach(listener -> listener.onResourceManagerReload(manager));
	}

	/**
	 * Only counts the tick, advances each level's clock by one and fires END_SERVER_TICK; Fabric's
	 * START_SERVER_TICK and the rest of a game tick never run.
	 */
	public void tick() {
		this.tickCount++;
		this.levels.values().forEach(level -> level.setDefaultClockTime(level.getDefaultClockTime() + 1));
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}

	public int getTickCount() {
		return this.tickCount;
	}

	/** Saves every level's dirty data, then reports the server stopped. */
	public void stop() {
		// SERVER_STOPPING, which Fabric fires before the game shuts down, is never fired here.
		this.levels.values().forEach(level -> level.getDataStorage().saveAll());
		ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
	}
}
