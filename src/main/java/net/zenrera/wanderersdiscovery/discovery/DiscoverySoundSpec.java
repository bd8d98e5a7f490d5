/*
 * Describes one discovery sound with its length and glow-peak tick, clamping each value into range
 * on construction.
 */
package net.zenrera.wanderersdiscovery.discovery;

import net.minecraft.resources.Identifier;

/** Server-selected audio plus the fanfare timing that drives the banner light. */
public record DiscoverySoundSpec(Identifier event, int durationTicks, int glowPeakTick,
                                 float volume, float pitch) {
    public static final DiscoverySoundSpec GENERIC = new DiscoverySoundSpec(
            Identifier.fromNamespaceAndPath("wanderers_discovery", "discovery.poi.generic"), 140, 47, 0.24F, 1.0F);

    public DiscoverySoundSpec {
        // A spec of 40 ticks with peak 80 becomes 60 ticks with peak 60, since the peak is clamped
        // after the duration.
        durationTicks = Math.max(60, durationTicks);
        glowPeakTick = Math.max(0, Math.min(glowPeakTick, durationTicks));
        volume = Math.max(0.0F, Math.min(volume, 4.0F));
        pitch = Math.max(0.01F, Math.min(pitch, 4.0F));
    }
}
