/*
 * Client-side read access to what the player has discovered, built on DiscoveryClientState. Each
 * stored discovery becomes a map marker with a resolved display name and icon, and the
 * cave-ambience flag and the current discovery ID are passed through unchanged.
 */
package net.zenrera.wanderersdiscovery.api;

import java.util.List;

import net.zenrera.wanderersdiscovery.client.DiscoveryClientState;
import net.zenrera.wanderersdiscovery.discovery.BuiltInDiscovery;
import net.zenrera.wanderersdiscovery.discovery.DiscoveredLocation;
import net.zenrera.wanderersdiscovery.discovery.DiscoveryNames;
import net.zenrera.wanderersdiscovery.discovery.DiscoveryType;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public final class DiscoveryClientApi {
	private DiscoveryClientApi() {
	}

	public static List<DiscoveryMapMarker> mapMarkers() {
		return DiscoveryClientState.all().stream().map(DiscoveryClientApi::mapMarker).toList();
	}

	public static boolean suppressesCaveAmbience() {
		return DiscoveryClientState.suppressesCaveAmbience();
	}

	public static @Nullable String currentDiscoveryId() {
		return DiscoveryClientState.currentDiscoveryId();
	}

	private static DiscoveryMapMarker mapMarker(DiscoveredLocation discovery) {
		// A built-in type's own icon takes precedence over the icon string stored on the
		// discovery.
		BuiltInDiscovery builtIn = BuiltInDiscovery.byId(discovery.discoveryTypeId());
		return new DiscoveryMapMarker(
				discovery.identity(),
				discovery.discoveryTypeId(),
				discovery.dimensionId(),
				discovery.x(),
				discovery.y(),
				discovery.z(),
				displayName(discovery),
				builtIn == null
						? identifier(discovery.mapIcon(), Identifier.withDefaultNamespace("filled_map"))
						: builtIn.mapIcon()
		);
	}

	private static Component displayName(DiscoveredLocation discovery) {
		// Name resolution order: the village name generator (a name derived from the location
		// key), then a translation key the current language has, then the literal fallback, then a
		// built-in type's translation, and last the title-cased type path.
		if (DiscoveryType.VILLAGE_NAME_GENERATOR.toString().equals(discovery.nameGenerator())) {
			return Component.literal(DiscoveryNames.discoveryName(discovery.locationKey()));
		}
		if (!discovery.nameTranslationKey().isBlank() && Language.getInstance().has(discovery.nameTranslationKey())) {
			return Component.translatable(discovery.nameTranslationKey());
		}
		if (!discovery.nameFallback().isBlank()) {
			return Component.literal(discovery.nameFallback());
		}

		BuiltInDiscovery builtIn = BuiltInDiscovery.byId(discovery.discoveryTypeId());
		if (builtIn != null) {
			return Component.translatable(builtIn.translationKey());
		}

		// For "example:ruins_tower" the path "ruins_tower" is passed to titleCase; an ID without a
		// colon is used whole.
		int separator = discovery.discoveryTypeId().lastIndexOf(':');
		String path = separator < 0 ? discovery.discoveryTypeId() : discovery.discoveryTypeId().substring(separator + 1);
		return Component.literal(DiscoveryType.titleCase(path));
	}

	private static Identifier identifier(String value, Identifier fallback) {
		int separator = value.indexOf(':');
		// Rejects a missing colon, an empty namespace (":x") and an empty path ("x:"); an
		// Identifier that still fails to build also yields the fallback.
		if (separator <= 0 || separator == value.length() - 1) return fallback;
		try {
			return Identifier.fromNamespaceAndPath(value.substring(0, separator), value.substring(separator + 1));
		} catch (RuntimeException ignored) {
			return fallback;
		}
	}
}
