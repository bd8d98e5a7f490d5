/*
 * Immutable client settings for how discoveries are shown. The compact constructor clamps the
 * volume to 0–1 and replaces NaN or infinite values with 0.5, and the three-argument form leaves
 * firstTypeOnly false.
 */
package net.zenrera.wanderersdiscovery.client.config;

public record DiscoveryClientOptions(
	boolean banners,
	boolean locationLabel,
	double soundVolume,
	boolean firstTypeOnly
) {
	public static final double DEFAULT_SOUND_VOLUME = 0.5;
	public static final DiscoveryClientOptions DEFAULTS = new DiscoveryClientOptions(true, true, DEFAULT_SOUND_VOLUME);

	public DiscoveryClientOptions(boolean banners, boolean locationLabel, double soundVolume) {
		this(banners, locationLabel, soundVolume, false);
	}

	public DiscoveryClientOptions {
		soundVolume = Double.isFinite(soundVolume) ? Math.clamp(soundVolume, 0.0, 1.0) : DEFAULT_SOUND_VOLUME;
	}

	public boolean presentsDiscovery(boolean newlyDiscovered, boolean typeAlreadyKnown) {
		// With firstTypeOnly set, a new find of an already known type returns false. Without the
		// flag, any new find returns true.
		return newlyDiscovered && (!firstTypeOnly || !typeAlreadyKnown);
	}

	public float scaleVolume(float volume) {
		return (float)(volume * soundVolume);
	}
}
