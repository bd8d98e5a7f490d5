/*
 * Server-side entry point that registers the discovery sounds, the data-pack loader for custom
 * discovery types and the server networking, in that order, and then logs that setup finished.
 * id() builds identifiers in the mod's own namespace.
 */
package net.zenrera.wanderersdiscovery;

import net.fabricmc.api.ModInitializer;
import net.zenrera.wanderersdiscovery.api.CustomDiscoveryRegistry;
import net.zenrera.wanderersdiscovery.discovery.DiscoveryServerNetworking;
import net.zenrera.wanderersdiscovery.sound.DiscoverySounds;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class WanderersDiscovery implements ModInitializer {
	public static final String MOD_ID = "wanderers_discovery";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		DiscoverySounds.register();
		CustomDiscoveryRegistry.register();
		DiscoveryServerNetworking.register();
		LOGGER.info("Wanderer's Discovery initialized.");
	}

	/**
	 * Places the path under MOD_ID, so id("discovery_hud") gives
	 * wanderers_discovery:discovery_hud.
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}
}
