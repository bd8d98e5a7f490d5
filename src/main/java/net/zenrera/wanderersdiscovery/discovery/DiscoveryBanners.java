/*
 * Chooses the banner texture for a discovery. It uses the type id unless a minecraft-namespace
 * structure id names a village variant or an abandoned-camp variant.
 */
package net.zenrera.wanderersdiscovery.discovery;

import net.zenrera.wanderersdiscovery.WanderersDiscovery;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

final class DiscoveryBanners {
	private DiscoveryBanners() {
	}

	static Identifier texture(BuiltInDiscovery discovery, @Nullable Identifier structureId) {
		String name = discovery.id();
		if (structureId != null && structureId.getNamespace().equals("minecraft")) {
			String path = structureId.getPath();
			if (discovery == BuiltInDiscovery.VILLAGE && isVillageVariant(path)) {
				name = path;
			} else if (discovery == BuiltInDiscovery.ABANDONED_CAMP && BuiltInDiscovery.fromStructurePath(path) == BuiltInDiscovery.ABANDONED_CAMP) {
				name = path;
			}
		}
		// For example, VILLAGE with minecraft:village_desert gives
		// textures/gui/discovery/village_desert_banner.png through WanderersDiscovery.id. A null
		// structure id falls back to village_banner.png.
		return WanderersDiscovery.id("textures/gui/discovery/" + name + "_banner.png");
	}

	private static boolean isVillageVariant(String path) {
		return switch (path) {
			case "village_plains", "village_desert", "village_savanna", "village_snowy", "village_taiga" -> true;
			default -> false;
		};
	}
}
