/*
 * Describes one kind of discoverable location: detection mode, priority, display text, banner, map
 * icon, sounds and advancement. builtIn derives all of these from a BuiltInDiscovery constant;
 * villages get bounding-box detection, a name generator, their own heading and a sound list chosen
 * from the structure id. selectSound picks one entry from the sound list deterministically from
 * the location key, and for built-in villages also by time of day.
 */
package net.zenrera.wanderersdiscovery.discovery;

import java.util.List;

import net.zenrera.wanderersdiscovery.WanderersDiscovery;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/** Complete, queryable description of one discoverable location class. */
public record DiscoveryType(
        Identifier id,
        int priority,
        DetectionMode detectionMode,
        boolean suppressesCaveAmbience,
        String nameTranslationKey,
        String nameFallback,
        @Nullable Identifier nameGenerator,
        String headingTranslationKey,
        String headingFallback,
        Identifier mapIcon,
        Identifier bannerTexture,
        List<DiscoverySoundSpec> sounds,
        @Nullable Identifier advancement,
        boolean usesVanillaAdvancement,
        @Nullable BuiltInDiscovery builtIn
) {
    public static final Identifier VILLAGE_NAME_GENERATOR = WanderersDiscovery.id("village");

    public DiscoveryType {
        // An empty list falls back to the generic sound, so selectSound's floorMod always has a
        // nonzero size; other lists are copied into an unmodifiable list.
        sounds = sounds.isEmpty() ? List.of(DiscoverySoundSpec.GENERIC) : List.copyOf(sounds);
    }

    /** Id used for persistence: the built-in id, or the full identifier otherwise. */
    public String persistentId() {
        // Built-in types return the enum's own id string rather than the namespaced identifier.
        return builtIn != null ? builtIn.id() : id.toString();
    }

    public DiscoverySoundSpec selectSound(long locationKey) {
        // The same key and type always pick the same sound; with three sounds and a combined hash
        // of -7, floorMod gives index 2, where % would give -1.
        int index = Math.floorMod(Long.hashCode(locationKey ^ id.hashCode()), sounds.size());
        return sounds.get(index);
    }

    public DiscoverySoundSpec selectSound(long locationKey, boolean night, boolean ancientGrove) {
        // With fewer than two sounds the day/night split is skipped.
        if (builtIn == BuiltInDiscovery.VILLAGE && sounds.size() >= 2) {
            // Built-in village sounds are split into halves: the first half is
            // daytime and the second half is night, unless the player is in
            // Herbarium's Ancient Grove.
            int variantsPerPeriod = sounds.size() / 2;
            // With the four default village sounds there are two per period: a location with
            // variant 1 plays index 1 by day and index 3 by night.
            int variant = Math.floorMod(Long.hashCode(locationKey ^ id.hashCode()), variantsPerPeriod);
            int timeOfDayOffset = night && !ancientGrove ? variantsPerPeriod : 0;
            return sounds.get(timeOfDayOffset + variant);
        }
        // Other types pick one sound deterministically from the location key.
        return selectSound(locationKey);
    }

    public static DiscoveryType builtIn(BuiltInDiscovery discovery) {
        return builtIn(discovery, null);
    }

    /**
     * A null structureId gives the default village sounds and passes null to
     * DiscoveryBanners.texture.
     */
    static DiscoveryType builtIn(BuiltInDiscovery discovery, @Nullable Identifier structureId) {
        Identifier id = WanderersDiscovery.id(discovery.id());
        boolean village = discovery == BuiltInDiscovery.VILLAGE;
        // Each built-in type gets advancement "exploration/<id>" with usesVanillaAdvancement
        // false, so updatePlayer schedules an award for each one.
        return new DiscoveryType(id, discovery.priority(),
                village ? DetectionMode.BOUNDING_BOX : DetectionMode.PIECE,
                discovery.suppressesCaveAmbience(),
                discovery.translationKey(),
                titleCase(discovery.id()), village ? VILLAGE_NAME_GENERATOR : null,
                village ? "hud.wanderers_discovery.village_discovered" : "hud.wanderers_discovery.location_discovered",
                village ? "Village discovered" : "Location discovered", discovery.mapIcon(),
                DiscoveryBanners.texture(discovery, structureId),
                builtInSounds(discovery, structureId),
                WanderersDiscovery.id("exploration/" + discovery.id()),
                false, discovery);
    }

    private static List<DiscoverySoundSpec> builtInSounds(BuiltInDiscovery discovery,
                                                          @Nullable Identifier structureId) {
        // The switch has no default, so a BuiltInDiscovery constant without a case fails to
        // compile.
        return switch (discovery) {
            case VILLAGE -> villageSounds(structureId);
            case PILLAGER_OUTPOST -> List.of(sound("discovery.poi.illager", 140, 48));
            case WOODLAND_MANSION -> List.of(sound("discovery.poi.woodland_mansion", 100, 24));
            case MINESHAFT -> List.of(sound("discovery.poi.mineshaft", 140, 28));
            case JUNGLE_TEMPLE -> List.of(sound("discovery.poi.ancient_ruins", 140, 47));
            case TRAIL_RUINS -> List.of(sound("discovery.poi.trail_ruins", 100, 5));
            case DESERT_PYRAMID -> List.of(sound("discovery.poi.desert_pyramid", 140, 33));
            case IGLOO -> List.of(sound("discovery.poi.igloo", 140, 59));
            case SHIPWRECK -> List.of(sound("discovery.poi.nautical_ruins", 140, 64));
            case OCEAN_RUINS -> List.of(sound("discovery.poi.ocean_ruins", 100, 25));
            case SWAMP_HUT -> List.of(sound("discovery.poi.swamp_hut", 140, 34));
            case STRONGHOLD -> List.of(sound("discovery.poi.stronghold", 140, 29));
            case OCEAN_MONUMENT -> List.of(sound("discovery.poi.ocean_monument", 140, 45));
            case NETHER_FORTRESS -> List.of(sound("discovery.poi.nether_ruins", 140, 25));
            case NETHER_FOSSIL -> List.of(sound("discovery.poi.nether_fossil", 100, 11));
            case BASTION_REMNANT -> List.of(sound("discovery.poi.bastion_remnant", 100, 13));
            case END_CITY -> List.of(sound("discovery.poi.end_city", 140, 59));
            case BURIED_TREASURE -> List.of(sound("discovery.poi.buried_treasure", 140, 39));
            case DESERT_WELL -> List.of(sound("discovery.poi.desert_well", 100, 13));
            case RUINED_PORTAL -> List.of(sound("discovery.poi.ruined_portal", 140, 40));
            case ANCIENT_CITY -> List.of(sound("discovery.poi.ancient_city", 140, 55));
            case TRIAL_CHAMBERS -> List.of(sound("discovery.poi.trial_chambers", 140, 41));
            case ABANDONED_CAMP -> List.of(sound("discovery.poi.abandoned_camp", 140, 41));
        };
    }

    /** Picks the village sound family from the exact vanilla structure id. */
    private static List<DiscoverySoundSpec> villageSounds(@Nullable Identifier structureId) {
        // Only minecraft-namespace ids select a biome family; any other id, or null, falls to the
        // default four-sound list.
        String path = structureId != null && structureId.getNamespace().equals("minecraft")
                ? structureId.getPath() : "";
        return switch (path) {
            // Each biome family lists one day sound and then one night sound, giving one variant
            // per period.
            case "village_desert" -> List.of(
                    sound("discovery.poi.village_desert_day", 100, 42),
                    sound("discovery.poi.village_desert_night", 100, 26));
            case "village_savanna" -> List.of(
                    sound("discovery.poi.village_savanna_day", 100, 49),
                    sound("discovery.poi.village_savanna_night", 100, 21));
            case "village_taiga" -> List.of(
                    sound("discovery.poi.village_taiga_day", 100, 52),
                    sound("discovery.poi.village_taiga_night", 100, 46));
            case "village_snowy" -> List.of(
                    sound("discovery.poi.village_snowy_day", 100, 7),
                    sound("discovery.poi.village_snowy_night", 100, 20));
            default -> List.of(
                    sound("discovery.poi.village_day_1", 140, 32),
                    sound("discovery.poi.village_day_2", 140, 14),
                    sound("discovery.poi.village_night_1", 140, 18),
                    sound("discovery.poi.village_night_2", 140, 57));
        };
    }

    /**
     * All built-in sounds share the generic volume and pitch.
     */
    private static DiscoverySoundSpec sound(String path, int duration, int peak) {
        return new DiscoverySoundSpec(WanderersDiscovery.id(path), duration, peak, 0.24F, 1.0F);
    }

    /**
     * Turns "pillager_outpost" into "Pillager Outpost": each underscore or hyphen becomes a space,
     * and only the character after it is uppercased, the rest kept as given.
     */
    public static String titleCase(String value) {
        StringBuilder result = new StringBuilder();
        boolean capitalize = true;
        for (char character : value.toCharArray()) {
            if (character == '_' || character == '-') {
                result.append(' ');
                capitalize = true;
            } else {
                result.append(capitalize ? Character.toUpperCase(character) : character);
                capitalize = false;
            }
        }
        return result.toString();
    }

    public enum DetectionMode {
        PIECE, BOUNDING_BOX
    }
}
