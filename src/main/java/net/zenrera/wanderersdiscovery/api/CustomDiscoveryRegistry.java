/*
 * Turns JSON files in data packs into discovery types, each matched to structures by ID or tag. On
 * every server-data reload, Loader reads each .json under wanderers_discovery/poi_types, parse
 * fills in defaults for missing fields, and the results are sorted and published as one immutable
 * list. match then walks that list to find the discovery type for a structure. A file that fails
 * to parse is logged and skipped, and the rest still load.
 */
package net.zenrera.wanderersdiscovery.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.zenrera.wanderersdiscovery.WanderersDiscovery;
import net.zenrera.wanderersdiscovery.discovery.DiscoverySoundSpec;
import net.zenrera.wanderersdiscovery.discovery.DiscoveryType;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.jspecify.annotations.Nullable;

/** Loads data-driven structure-to-discovery definitions on resource reload. */
public final class CustomDiscoveryRegistry {
	/**
	 * Replaced whole on each reload and never changed in place; volatile lets match, on another
	 * thread, see either the old list or the new one, never a half-built one.
	 */
	private static volatile List<Entry> entries = List.of();

	private CustomDiscoveryRegistry() {
	}

	public static void register() {
		ResourceManagerHelper.get(PackType.SERVER_DATA).registerReloadListener(new Loader());
	}

	/**
	 * Returns the first entry in sorted order whose IDs contain the structure or whose tags
	 * include it, so a lower priority number wins. Returns null when nothing matches.
	 */
	public static @Nullable DiscoveryType match(Identifier structureId, Holder<Structure> structure) {
		for (Entry entry : entries) {
			if (entry.structureIds.contains(structureId)) {
				return entry.type;
			}

			for (TagKey<Structure> tag : entry.structureTags) {
				if (structure.is(tag)) {
					return entry.type;
				}
			}
		}

		return null;
	}

	private static final class Loader implements SimpleSynchronousResourceReloadListener {
		private static final String DIRECTORY = "wanderers_discovery/poi_types";

		@Override
		public Identifier getFabricId() {
			return WanderersDiscovery.id("custom_poi_types");
		}

		@Override
		public void onResourceManagerReload(ResourceManager manager) {
			List<Entry> loaded = new ArrayList<>();
			// Only files ending in .json are read; each file is opened and closed by
			// try-with-resources.
			manager.listResources(DIRECTORY, id -> id.getPath().endsWith(".json")).forEach((resourceId, resource) -> {
				try (Reader reader = resource.openAsReader()) {
					// For example, example:wanderers_discovery/poi_types/ruins/tower.json becomes
					// the definition ID example:ruins/tower.
					Identifier definitionId = definitionId(resourceId);
					Entry entry = parse(definitionId, JsonParser.parseReader(reader).getAsJsonObject());
					if (entry != null) loaded.add(entry);
				} catch (Exception exception) {
					WanderersDiscovery.LOGGER.error("Could not load custom discovery type {}", resourceId, exception);
				}
			});

			// Sorts by ascending priority, then by the type ID string, so the matching order is
			// deterministic when priorities tie.
			loaded.sort(Comparator.<Entry>comparingInt(entry -> entry.type.priority())
					.thenComparing(entry -> entry.type.id().toString()));
			entries = List.copyOf(loaded);
			WanderersDiscovery.LOGGER.info("Loaded {} custom discovery type(s)", entries.size());
		}
	}

	/**
	 * Returns null, with a warning, when the definition names no structures and no tags. Otherwise
	 * any field left out of the JSON takes a default: priority 2, PIECE detection, vanilla
	 * filled_map icon, the default banner, the generic sound and no advancement.
	 */
	private static @Nullable Entry parse(Identifier definitionId, JsonObject json) {
		Set<Identifier> structures = new HashSet<>();
		Set<TagKey<Structure>> tags = new HashSet<>();
		// Both "structures" (which may mix IDs and "#"-prefixed tags) and "structure_tags" feed
		// the same tag set.
		readTargets(json.getAsJsonArray("structures"), structures, tags);
		readTags(json.getAsJsonArray("structure_tags"), tags);
		if (structures.isEmpty() && tags.isEmpty()) {
			WanderersDiscovery.LOGGER.warn("Ignoring custom discovery type {} without structures", definitionId);
			return null;
		}

		// With example:ruins/tower the default name key is poi.example.ruins.tower, and the
		// fallback is DiscoveryType.titleCase applied to "tower".
		String pathKey = definitionId.getPath().replace('/', '.');
		TextSpec name = readText(json.getAsJsonObject("name"),
				"poi." + definitionId.getNamespace() + "." + pathKey,
				DiscoveryType.titleCase(lastPath(definitionId.getPath())));
		TextSpec heading = readText(json.getAsJsonObject("heading"),
				"hud.wanderers_discovery.location_discovered", "Location discovered");
		Identifier generator = json.has("name_generator") ? parseIdentifier(json.get("name_generator").getAsString()) : null;
		// An explicit JSON null for "advancement" is treated like an absent field.
		Identifier advancement = json.has("advancement") && !json.get("advancement").isJsonNull()
				? parseIdentifier(json.get("advancement").getAsString()) : null;
		String detection = string(json, "detection", "piece");
		// Any detection value other than "bounding_box", including a misspelling, falls back to
		// PIECE.
		DiscoveryType.DetectionMode detectionMode = "bounding_box".equals(detection)
				? DiscoveryType.DetectionMode.BOUNDING_BOX : DiscoveryType.DetectionMode.PIECE;
		DiscoveryType type = new DiscoveryType(
				definitionId,
				integer(json, "priority", 2),
				detectionMode,
				bool(json, "suppress_cave_ambience", false),
				name.translationKey,
				name.fallback,
				generator,
				heading.translationKey,
				heading.fallback,
				json.has("map_icon") ? parseIdentifier(json.get("map_icon").getAsString())
						: Identifier.withDefaultNamespace("filled_map"),
				json.has("banner_texture") ? parseIdentifier(json.get("banner_texture").getAsString())
						: WanderersDiscovery.id("textures/gui/discovery/default_banner.png"),
				readSounds(json),
				advancement,
				bool(json, "uses_vanilla_advancement", false),
				null
		);
		return new Entry(type, Set.copyOf(structures), Set.copyOf(tags));
	}

	private static void readTargets(@Nullable JsonArray values, Set<Identifier> structures, Set<TagKey<Structure>> tags) {
		if (values == null) return;
		for (JsonElement value : values) {
			String target = value.getAsString();
			// "#example:big" becomes the tag example:big; "village" with no namespace becomes the
			// structure ID in the default namespace.
			if (target.startsWith("#")) {
				tags.add(structureTag(parseIdentifier(target.substring(1))));
			} else {
				structures.add(parseIdentifier(target));
			}
		}
	}

	private static void readTags(@Nullable JsonArray values, Set<TagKey<Structure>> tags) {
		if (values == null) return;
		for (JsonElement value : values) {
			tags.add(structureTag(parseIdentifier(value.getAsString())));
		}
	}

	private static List<DiscoverySoundSpec> readSounds(JsonObject json) {
		List<DiscoverySoundSpec> sounds = new ArrayList<>();
		// A "sounds" array takes precedence and any "sound" field is then ignored.
		if (json.has("sounds")) {
			for (JsonElement element : json.getAsJsonArray("sounds")) sounds.add(readSound(element));
		} else if (json.has("sound")) {
			sounds.add(readSound(json.get("sound")));
		}

		// An empty result, whether from missing fields or an empty array, is replaced by the
		// single GENERIC sound, so every type has at least one sound.
		return sounds.isEmpty() ? List.of(DiscoverySoundSpec.GENERIC) : sounds;
	}

	private static DiscoverySoundSpec readSound(JsonElement element) {
		if (element.isJsonPrimitive()) {
			// A bare string sound gets the same defaults as an object sound that leaves every
			// optional field out.
			return new DiscoverySoundSpec(parseIdentifier(element.getAsString()), 200, 70, 0.24F, 1F);
		}

		JsonObject sound = element.getAsJsonObject();
		return new DiscoverySoundSpec(
				parseIdentifier(sound.get("event").getAsString()),
				integer(sound, "duration_ticks", 200),
				integer(sound, "glow_peak_tick", 70),
				decimal(sound, "volume", 0.24F),
				decimal(sound, "pitch", 1F)
		);
	}

	private static TextSpec readText(@Nullable JsonObject json, String defaultKey, String defaultFallback) {
		// When a text object is present but has no "translate", the key is empty; the client's
		// displayName skips blank keys and uses the fallback.
		return json == null ? new TextSpec(defaultKey, defaultFallback)
				: new TextSpec(string(json, "translate", ""), string(json, "fallback", defaultFallback));
	}

	private static String string(JsonObject json, String key, String fallback) {
		return json.has(key) ? json.get(key).getAsString() : fallback;
	}

	private static int integer(JsonObject json, String key, int fallback) {
		return json.has(key) ? json.get(key).getAsInt() : fallback;
	}

	private static float decimal(JsonObject json, String key, float fallback) {
		return json.has(key) ? json.get(key).getAsFloat() : fallback;
	}

	private static boolean bool(JsonObject json, String key, boolean fallback) {
		return json.has(key) ? json.get(key).getAsBoolean() : fallback;
	}

	private static Identifier definitionId(Identifier resourceId) {
		String path = resourceId.getPath();
		String prefix = Loader.DIRECTORY + "/";
		// Strips the directory prefix plus "/" and the ".json" suffix; this relies on
		// listResources only returning paths under DIRECTORY that end in .json.
		return Identifier.fromNamespaceAndPath(resourceId.getNamespace(),
				path.substring(prefix.length(), path.length() - ".json".length()));
	}

	private static Identifier parseIdentifier(String value) {
		int separator = value.indexOf(':');
		// Splits at the first colon; without one the value goes in the default namespace.
		return separator < 0 ? Identifier.withDefaultNamespace(value)
				: Identifier.fromNamespaceAndPath(value.substring(0, separator), value.substring(separator + 1));
	}

	private static TagKey<Structure> structureTag(Identifier id) {
		return TagKey.create(Registries.STRUCTURE, id);
	}

	private static String lastPath(String path) {
		int separator = path.lastIndexOf('/');
		// Returns everything after the last "/", or the whole path when there is none:
		// "ruins/tower" gives "tower".
		return separator < 0 ? path : path.substring(separator + 1);
	}

	private record TextSpec(String translationKey, String fallback) {
	}

	private record Entry(DiscoveryType type, Set<Identifier> structureIds, Set<TagKey<Structure>> structureTags) {
	}
}
