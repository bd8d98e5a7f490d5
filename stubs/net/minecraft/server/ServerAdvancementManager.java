// Stand-in for Minecraft's ServerAdvancementManager: the advancements read from
// data/<ns>/advancement/**.json on each data reload.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

import org.jspecify.annotations.Nullable;

public final class ServerAdvancementManager {
	private Map<Identifier, AdvancementHolder> advancements = Map.of();

	void reload(ResourceManager manager) {
		Map<Identifier, AdvancementHolder> loaded = new HashMap<>();
		manager.listResources("advancement", id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
			String path = file.getPath();
			Identifier id = Identifier.fromNamespaceAndPath(file.getNamespace(), path.substring("advancement/".length(), path.length() - 5));
			try (Reader reader = resource.openAsReader()) {
				JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
				Map<String, JsonElement> criteria = new LinkedHashMap<>(json.getAsJsonObject("criteria").asMap());
				Optional<Identifier> parent = json.has("parent") ? Optional.of(Identifier.parse(json.get("parent").getAsString())) : Optional.empty();
				// The parent is kept as given and never looked up, unlike the game, which drops an
				// advancement whose parent is missing.
				loaded.put(id, new AdvancementHolder(id, new Advancement(parent, criteria)));
			} catch (IOException | RuntimeException exception) {
				MinecraftServer.LOGGER.error("Parsing error loading advancement {}", id, exception);
			}
		});
		this.advancements = Map.copyOf(loaded);
	}

	public @Nullable AdvancementHolder get(Identifier id) {
		return this.advancements.get(id);
	}
}
