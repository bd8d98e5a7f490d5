/*
 * Plays interface sounds named by identifier strings: discovery sounds scaled by the client volume
 * option, a preview at 0.24 times a given volume, and a fixed completion chime. Each goes through
 * playAtVolume, which skips zero or negative volume and plays a variable-range event.
 */
package net.zenrera.wanderersdiscovery.client;

import net.zenrera.wanderersdiscovery.client.config.DiscoveryClientConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

final class DiscoverySoundPlayer {
	// Played when a banner finishes its presentation.
	private static final String COMPLETION_SOUND = "minecraft:entity.experience_orb.pickup";

	private DiscoverySoundPlayer() {
	}

	static void play(String eventId, float pitch, float volume) {
		playAtVolume(eventId, pitch, DiscoveryClientConfig.options().scaleVolume(volume));
	}

	static void preview(double volume) {
		playAtVolume("wanderers_discovery:discovery.poi.generic", 1.0F, (float) (0.24 * volume));
	}

	private static void playAtVolume(String eventId, float pitch, float volume) {
		if (volume <= 0.0F) {
			return;
		}
		Identifier id = parseIdentifier(eventId);
		Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(
				SoundEvent.createVariableRangeEvent(id), pitch, volume));
	}

	/**
	 * Goes through play, so the chime is scaled by the same client volume option as discovery
	 * sounds.
	 */
	static void playCompletion() {
		play(COMPLETION_SOUND, 1.32F, 0.32F);
	}

	/**
	 * With no colon the default namespace is used; otherwise the string is split at its first
	 * colon.
	 */
	private static Identifier parseIdentifier(String value) {
		int separator = value.indexOf(':');
		return separator < 0
				? Identifier.withDefaultNamespace(value)
				: Identifier.fromNamespaceAndPath(value.substring(0, separator), value.substring(separator + 1));
	}

}
