// Stand-in for Minecraft's DeltaTracker: the partial tick a frame is drawn at.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
	/** A frame drawn right at a tick. */
	DeltaTracker ZERO = runsNormally -> 0.0F;
	/** A frame drawn a whole tick after the last one, which shows the state the last tick made. */
	DeltaTracker ONE = runsNormally -> 1.0F;

	float getGameTimeDeltaPartialTick(boolean runsNormally);
}
