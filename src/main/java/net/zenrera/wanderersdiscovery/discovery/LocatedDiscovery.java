/*
 * Pairs a resolved discovery type with its location key, dimension and block position, gives such
 * pairs a sort order, and flattens one into a DiscoveredLocation by copying the type's fields as
 * strings.
 */
package net.zenrera.wanderersdiscovery.discovery;

import java.util.Comparator;

record LocatedDiscovery(DiscoveryType type, long locationKey, String dimensionId, int x, int y, int z) {
    /**
     * Lower priority values sort first, ties fall back to the type id text, and remaining ties to
     * the location key.
     */
    static final Comparator<LocatedDiscovery> ORDER = Comparator
            .comparingInt((LocatedDiscovery location) -> location.type().priority())
            .thenComparing(location -> location.type().id().toString())
            .thenComparingLong(LocatedDiscovery::locationKey);

    DiscoveredLocation toRecord() {
        return new DiscoveredLocation(
                type.persistentId(),
                locationKey,
                dimensionId,
                x,
                y,
                z,
                type.nameTranslationKey(),
                type.nameFallback(),
                type.nameGenerator() == null ? "" : type.nameGenerator().toString(),
                type.mapIcon().toString()
        );
    }
}
