/*
 * Builds the WildTrack query for structures around one block and interprets the snapshots it
 * returns. query describes a small box around the block, contains decides by the type's detection
 * mode whether the block lies inside a snapshot, and record turns a snapshot into a
 * DiscoveredLocation keyed by its structure start chunk and dimension. The class holds no state,
 * so its calls are independent.
 */
package net.zenrera.wanderersdiscovery.discovery;

import dev.wakethewild.wildtrack.api.knowledge.Completeness;
import dev.wakethewild.wildtrack.api.location.LocationSnapshot;
import dev.wakethewild.wildtrack.api.location.VanillaStructureLocations;
import dev.wakethewild.wildtrack.api.query.LocationQuery;
import dev.wakethewild.wildtrack.api.query.LocationSelector;
import dev.wakethewild.wildtrack.api.query.QueryGeometryMode;

import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

final class WildTrackStructureAdapter {
    private WildTrackStructureAdapter() {
    }

    /**
     * The box runs from one below to two above each block coordinate, enclosing the 3x3x3 blocks
     * centred on the position, and only complete, full-confidence results are accepted.
     */
    static LocationQuery query(BlockPos position) {
        return LocationQuery.builder()
                .geometryMode(QueryGeometryMode.ENVELOPE)
                .selector(new LocationSelector(
                        Set.of(VanillaStructureLocations.STRUCTURE),
                        Set.of(VanillaStructureLocations.PROVIDER),
                        Set.of()
                ))
                .intersecting(new AABB(
                        position.getX() - 1, position.getY() - 1, position.getZ() - 1,
                        position.getX() + 2, position.getY() + 2, position.getZ() + 2
                ))
                .acceptedCompleteness(Set.of(Completeness.COMPLETE))
                .minimumConfidence(1.0D)
                .limit(4096)
                .candidateBudget(65536)
                .build();
    }

    static boolean contains(LocationSnapshot snapshot, DiscoveryType type, BlockPos position) {
        // Each test uses the block centre (+0.5), so the point lies inside one block rather than
        // on an edge shared with its neighbours.
        if (type.detectionMode() == DiscoveryType.DetectionMode.BOUNDING_BOX) {
            return snapshot.metadata()
                    .get(VanillaStructureLocations.START_BOUNDS)
                    .map(bounds -> bounds.contains(position.getX() + 0.5D, position.getY() + 0.5D, position.getZ() + 0.5D))
                    .orElse(false);
        }
        // Buried treasure fragments are grown by one block on every side, so a position next to a
        // fragment also counts as inside.
        if (type.builtIn() == BuiltInDiscovery.BURIED_TREASURE) {
            return snapshot.geometry().knownFragments().stream()
                    .anyMatch(fragment -> fragment
                            .inflate(1.0D)
                            .contains(position.getX() + 0.5D, position.getY() + 0.5D, position.getZ() + 0.5D));
        }
        return snapshot.geometry().contains(position);
    }

    static Optional<DiscoveredLocation> record(LocationSnapshot snapshot, DiscoveryType type) {
        Optional<Integer> chunkX = snapshot.metadata().get(VanillaStructureLocations.START_CHUNK_X);
        Optional<Integer> chunkZ = snapshot.metadata().get(VanillaStructureLocations.START_CHUNK_Z);
        if (chunkX.isEmpty() || chunkZ.isEmpty() || snapshot.center().isEmpty()) {
            return Optional.empty();
        }

        BlockPos center = snapshot.center().orElseThrow();
        // Chunk X fills the high 32 bits and chunk Z the low 32. Masking Z keeps a negative
        // value's sign bits from overwriting X. For example, X=1 and Z=-1 give 0x00000001FFFFFFFF.
        long chunkKey = ((long) chunkX.orElseThrow() << 32) ^ (chunkZ.orElseThrow() & 0xFFFF_FFFFL);
        String dimension = snapshot.dimension().identifier().toString();
        // The int hash is widened to long before the multiply, which wraps on overflow. XORing the
        // result into the chunk key generally gives the same chunk coordinates different keys in
        // different dimensions.
        long dimensionSalt = snapshot.dimension().identifier().hashCode() * 0x9E3779B97F4A7C15L;
        return Optional.of(new DiscoveredLocation(
                type.persistentId(),
                chunkKey ^ dimensionSalt,
                dimension,
                center.getX(),
                center.getY(),
                center.getZ(),
                type.nameTranslationKey(),
                type.nameFallback(),
                type.nameGenerator() == null ? "" : type.nameGenerator().toString(),
                type.mapIcon().toString()
        ));
    }
}
