// Stand-in for Minecraft's SoundInstance: a sound to play, with its pitch and volume.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;

public interface SoundInstance {
	Identifier getLocation();

	float getVolume();

	float getPitch();
}
