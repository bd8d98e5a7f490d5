/*
 * Holds the current client options in a volatile static field and stores them in a JSON file under
 * the keys banners, location_label, sound_volume and first_type_only. initialize must run first:
 * it records the path that save later writes to, and it loads the options. Loading falls back to
 * the default for each missing key, and to all defaults when the file cannot be read or parsed.
 * save writes the file first and swaps the options in only on success, so a failed save leaves the
 * previous options current.
 */
package net.zenrera.wanderersdiscovery.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.zenrera.wanderersdiscovery.WanderersDiscovery;

/**
 * The client options, kept in a JSON file. A missing file or key keeps the default; an unreadable
 * file is logged and leaves the defaults in place.
 */
public final class DiscoveryClientConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static Path path;
	/**
	 * volatile, so a value set by initialize or save is seen by any thread calling options()
	 * without locking. It holds DEFAULTS until initialize runs.
	 */
	private static volatile DiscoveryClientOptions options = DiscoveryClientOptions.DEFAULTS;

	private DiscoveryClientConfig() {
	}

	public static void initialize(Path file) {
		path = file;
		options = load(file);
	}

	public static DiscoveryClientOptions options() {
		return options;
	}

	/**
	 * The options become current only once the file is written. Answers false, after logging,
	 * when it cannot be written.
	 */
	public static boolean save(DiscoveryClientOptions newOptions) {
		JsonObject json = new JsonObject();
		json.addProperty("banners", newOptions.banners());
		json.addProperty("location_label", newOptions.locationLabel());
		json.addProperty("sound_volume", newOptions.soundVolume());
		json.addProperty("first_type_only", newOptions.firstTypeOnly());
		try {
			// path is null until initialize runs, so save must not be called before it.
			// createDirectories makes the config folder on the first save.
			Files.createDirectories(path.getParent());
			Files.writeString(path, GSON.toJson(json));
		} catch (IOException exception) {
			WanderersDiscovery.LOGGER.error("Could not save client config {}", path, exception);
			return false;
		}
		// Reached only after the write succeeded.
		options = newOptions;
		return true;
	}

	private static DiscoveryClientOptions load(Path file) {
		DiscoveryClientOptions defaults = DiscoveryClientOptions.DEFAULTS;
		// A missing file is not an error, and it is not created here; the defaults stay until the
		// first save.
		if (!Files.exists(file)) {
			return defaults;
		}
		try (Reader reader = Files.newBufferedReader(file)) {
			JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
			// Each key is read on its own, so a file holding only sound_volume keeps the other
			// three defaults.
			return new DiscoveryClientOptions(
				json.has("banners") ? json.get("banners").getAsBoolean() : defaults.banners(),
				json.has("location_label") ? json.get("location_label").getAsBoolean() : defaults.locationLabel(),
				json.has("sound_volume") ? json.get("sound_volume").getAsDouble() : defaults.soundVolume(),
				json.has("first_type_only") ? json.get("first_type_only").getAsBoolean() : defaults.firstTypeOnly()
			);
		} catch (IOException | RuntimeException exception) {
			// RuntimeException also covers malformed JSON and a top-level value that is not an
			// object, where getAsJsonObject throws.
			WanderersDiscovery.LOGGER.warn("Could not read client config {}; using the defaults", file, exception);
			return defaults;
		}
	}
}
