// Stand-in for Minecraft's SimpleSoundInstance: a fixed sound, here only the UI kind.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/**
 * Keeps id, volume and pitch only; the game's also carries source and attenuation.
 */
public final class SimpleSoundInstance implements SoundInstance {
	private final Identifier location;
	private final float volume;
	private final float pitch;

	private SimpleSoundInstance(Identifier location, float volume, float pitch) {
		this.location = location;
		this.volume = volume;
		this.pitch = pitch;
	}

	public static SimpleSoundInstance forUI(SoundEvent event, float pitch, float volume) {
		return new SimpleSoundInstance(event.location(), volume, pitch);
	}

	@Override
	public Identifier getLocation() {
		return this.location;
	}

	@Override
	public float getVolume() {
		return this.volume;
	}

	@Override
	public float getPitch() {
		return this.pitch;
	}
}
