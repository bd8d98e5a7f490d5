/*
 * Registers one sound event per discovery theme in the game's built-in sound event registry, each
 * named under a "discovery.poi." prefix. The public register method checks a static flag so that
 * only its first call does any work. It then passes each name to the private overload, which
 * builds the identifier and a variable-range event.
 */
package net.zenrera.wanderersdiscovery.sound;

import net.zenrera.wanderersdiscovery.WanderersDiscovery;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class DiscoverySounds {
    /**
     * Starts false and is set by the first call to register.
     */
    private static boolean registered;

    private DiscoverySounds() {
    }

    public static void register() {
        if (registered) {
            return;
        }

        // The flag is set before the loop, so any later call returns at once instead of
        // registering the same ids again.
        registered = true;
        for (String path : new String[] {
                "village_day_1",
                "village_day_2",
                "village_night_1",
                "village_night_2",
                "village_desert_day",
                "village_desert_night",
                "village_savanna_day",
                "village_savanna_night",
                "village_taiga_day",
                "village_taiga_night",
                "village_snowy_day",
                "village_snowy_night",
                "generic",
                "illager",
                "mineshaft",
                "ancient_ruins",
                "desert_pyramid",
                "igloo",
                "nautical_ruins",
                "swamp_hut",
                "stronghold",
                "ocean_monument",
                "nether_ruins",
                "end_city",
                "buried_treasure",
                "ruined_portal",
                "ancient_city",
                "trial_chambers",
                "abandoned_camp",
                "woodland_mansion",
                "trail_ruins",
                "ocean_ruins",
                "nether_fossil",
                "bastion_remnant",
                "desert_well",
        }) {
            // For example, "igloo" becomes discovery.poi.igloo before WanderersDiscovery.id turns
            // it into an identifier.
            register("discovery.poi." + path);
        }
    }

    private static void register(String path) {
        Identifier id = WanderersDiscovery.id(path);
        // The event is created from the same identifier it is registered under, so its registry
        // key and sound name match.
        Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
