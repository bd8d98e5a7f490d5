// Stand-in for Minecraft's Language: English texts read from every assets/*/lang/en_us.json on
// the classpath, plus the few vanilla keys the mod uses.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.packs.resources.ResourceManager;

public final class Language {
	private static Language instance;
	private final Map<String, String> texts = new HashMap<>(Map.of(
			"options.on", "ON", "options.off", "OFF", "gui.cancel", "Cancel", "gui.done", "Done"));

	private Language() {
		ResourceManager.assets().listResources("lang", id -> id.getPath().equals("lang/en_us.json")).values().forEach(resource -> {
			try (Reader reader = resource.openAsReader()) {
				JsonParser.parseReader(reader).getAsJsonObject().entrySet()
						.forEach(entry -> this.texts.put(entry.getKey(), entry.getValue().getAsString()));
			} catch (IOException exception) {
				throw new IllegalStateException("Unreadable language file", exception);
			}
		});
	}

	/**
	 * Always the classpath's English texts, whatever language is chosen; the game returns the
	 * selected language's texts.
	 */
	public static synchronized Language getInstance() {
		if (instance == null) instance = new Language();
		return instance;
	}

	public boolean has(String key) {
		return this.texts.containsKey(key);
	}

	public String getOrDefault(String key) {
		return this.texts.getOrDefault(key, key);
	}
}
