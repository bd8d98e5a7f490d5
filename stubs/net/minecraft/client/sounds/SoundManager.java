// Stand-in for Minecraft's SoundManager: records every sound it is asked to play and, like the
// game, logs a sound whose event no assets/<namespace>/sounds.json names.
package net.minecraft.client.sounds;

import com.google.gson.JsonParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SoundManager {
	private static final Logger LOGGER = LoggerFactory.getLogger(SoundManager.class);
	/** The vanilla events the mod plays, which no sounds.json of the classpath lists. */
	private static final Set<String> VANILLA = Set.of("entity.experience_orb.pickup");
	private final ResourceManager resources;
	private final Map<String, Set<String>> events = new HashMap<>();
	/** Stand-in only: every play in order; known is false for an event no sounds.json names. */
	public final List<Played> played = new ArrayList<>();

	public SoundManager(ResourceManager resources) {
		this.resources = resources;
	}

	public void play(SoundInstance sound) {
		Identifier id = sound.getLocation();
		boolean known = id.getNamespace().equals(Identifier.DEFAULT_NAMESPACE) && VANILLA.contains(id.getPath())
				|| this.events.computeIfAbsent(id.getNamespace(), this::read).contains(id.getPath());
		if (!known) LOGGER.warn("Unable to play unknown soundEvent: {}", id);
		this.played.add(new Played(id, sound.getPitch(), sound.getVolume(), known));
	}

	private Set<String> read(String namespace) {
		try (Reader reader = this.resources.getResourceOrThrow(Identifier.fromNamespaceAndPath(namespace, "sounds.json")).openAsReader()) {
			return Set.copyOf(JsonParser.parseReader(reader).getAsJsonObject().keySet());
		} catch (FileNotFoundException exception) {
			return Set.of();
		} catch (IOException | RuntimeException exception) {
			LOGGER.warn("Unreadable sounds.json in {}", namespace, exception);
			return Set.of();
		}
	}

	public record Played(Identifier id, float pitch, float volume, boolean known) {
	}
}
