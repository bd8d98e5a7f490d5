/*
 * A static client-side cache of discovered locations, keyed by identity and kept in insertion
 * order. It also records which discovery the player is currently inside. synchronize merges or
 * replaces entries and then notifies map listeners, while clear empties everything and notifies
 * them with an empty list.
 */
package net.zenrera.wanderersdiscovery.client;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.zenrera.wanderersdiscovery.api.DiscoveryClientApi;
import net.zenrera.wanderersdiscovery.api.DiscoveryMapEvents;
import net.zenrera.wanderersdiscovery.discovery.BuiltInDiscovery;
import net.zenrera.wanderersdiscovery.discovery.DiscoveredLocation;

import org.jspecify.annotations.Nullable;

public final class DiscoveryClientState {

    private static final Map<String, DiscoveredLocation> DISCOVERIES = new LinkedHashMap<>();
    private static @Nullable String currentDiscoveryId;
    private static boolean suppressesCaveAmbience;

    private DiscoveryClientState() {
    }

    /**
     * With replace false the entries are merged: one whose identity is already stored overwrites
     * the value but keeps its original position.
     */
    public static void synchronize(boolean replace, List<DiscoveredLocation> discoveries) {
        if (replace) {
            DISCOVERIES.clear();
        }
        for (DiscoveredLocation discovery : discoveries) {
            DISCOVERIES.put(discovery.identity(), discovery);
        }
        DiscoveryMapEvents.MARKERS_CHANGED.invoker().onMarkersChanged(DiscoveryClientApi.mapMarkers());
    }

    /**
     * Returns an unmodifiable snapshot, so later synchronizations do not change it.
     */
    public static List<DiscoveredLocation> all() {
        return List.copyOf(DISCOVERIES.values());
    }

    /**
     * True when another location of the same type is stored, ignoring the one at locationKey.
     */
    public static boolean hasOtherDiscovery(String typeId, long locationKey) {
        String storedTypeId = storedTypeId(typeId);
        return DISCOVERIES.values().stream()
                .anyMatch(discovery -> discovery.discoveryTypeId().equals(storedTypeId)
                        && discovery.locationKey() != locationKey);
    }

    /**
     * Built-in types are stored by bare path, so "wanderers_discovery:abandoned_camp" becomes
     * "abandoned_camp" when BuiltInDiscovery.byId finds that path; other ids stay as given.
     */
    private static String storedTypeId(String typeId) {
        String prefix = "wanderers_discovery:";
        if (typeId.startsWith(prefix)) {
            String path = typeId.substring(prefix.length());
            if (BuiltInDiscovery.byId(path) != null) return path;
        }
        return typeId;
    }

    public static void enter(String discoveryTypeId, boolean suppressesCaves) {
        currentDiscoveryId = discoveryTypeId;
        suppressesCaveAmbience = suppressesCaves;
    }

    public static void leave() {
        currentDiscoveryId = null;
        suppressesCaveAmbience = false;
    }

    public static @Nullable String currentDiscoveryId() {
        return currentDiscoveryId;
    }

    public static boolean suppressesCaveAmbience() {
        return suppressesCaveAmbience;
    }

    public static void clear() {
        DISCOVERIES.clear();
        currentDiscoveryId = null;
        suppressesCaveAmbience = false;
        DiscoveryMapEvents.MARKERS_CHANGED.invoker().onMarkersChanged(List.of());
    }
}
