/*
 * Finds the structures the player is standing in through WildTrack. find asks for coverage of the
 * chunks around the player, then queries snapshots near the player's block. It maps each
 * snapshot's structure id to a DiscoveryType through the structure registry and keeps the
 * snapshots whose area holds the player. It returns them sorted, together with a flag saying
 * whether the lookup had complete data.
 */
package net.zenrera.wanderersdiscovery.discovery;

import dev.wakethewild.wildtrack.api.WildTrackApi;
import dev.wakethewild.wildtrack.api.location.LocationSnapshot;
import dev.wakethewild.wildtrack.api.location.VanillaStructureLocations;
import dev.wakethewild.wildtrack.api.query.LocationCoverageQuery;
import dev.wakethewild.wildtrack.api.query.LocationCoverageReport;
import dev.wakethewild.wildtrack.api.query.LocationCoverageStatus;
import dev.wakethewild.wildtrack.api.query.LocationQueryResult;
import dev.wakethewild.wildtrack.api.query.QueryStatus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.structure.Structure;

final class WildTrackStructureDiscovery {
    private static final int MAX_OBSERVED_CHUNKS = 4;
    private static final int MAX_OBSERVED_REFERENCES = 4096;

    private WildTrackStructureDiscovery() {
    }

    static Result find(ServerPlayer player) {
        ServerLevel level = player.level();
        BlockPos position = player.blockPosition();
        WildTrackApi api = WildTrackApi.get();
        // The range covers blocks x-1 to x+1 and z-1 to z+1, so it spans at most two chunks per
        // axis and four in all, matching MAX_OBSERVED_CHUNKS. For example, x=16 gives chunks 0 to
        // 1, while x=8 gives chunk 0 only.
        LocationCoverageQuery coverageQuery = new LocationCoverageQuery(
                VanillaStructureLocations.PROVIDER,
                Math.floorDiv(position.getX() - 1, 16),
                Math.floorDiv(position.getZ() - 1, 16),
                Math.floorDiv(position.getX() + 1, 16),
                Math.floorDiv(position.getZ() + 1, 16),
                MAX_OBSERVED_CHUNKS,
                MAX_OBSERVED_REFERENCES
        );
        LocationCoverageReport coverage = api.locations().observeAvailable(level, coverageQuery);
        LocationQueryResult result = api.locations().query(level, WildTrackStructureAdapter.query(position));
        Registry<Structure> registry = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        LinkedHashMap<String, LocatedDiscovery> matches = new LinkedHashMap<>();
        boolean missingMetadata = false;

        for (LocationSnapshot snapshot : result.locations()) {
            Identifier id = snapshot.metadata()
                    .get(VanillaStructureLocations.STRUCTURE_ID)
                    .map(Identifier::tryParse)
                    .orElse(null);
            Structure structure = id == null ? null : registry.getValue(id);
            // A snapshot without a parseable id, with an id absent from the registry, or with no
            // resolvable discovery type is skipped without affecting readiness.
            if (structure == null) {
                continue;
            }
            DiscoveryType type = DiscoveryServerNetworking.resolveType(registry, structure, id);
            if (type == null) {
                continue;
            }
            // A bounding-box type can't be tested without start bounds, so the result is marked
            // not ready rather than treating the player as outside.
            if (type.detectionMode() == DiscoveryType.DetectionMode.BOUNDING_BOX
                    && snapshot.metadata().get(VanillaStructureLocations.START_BOUNDS).isEmpty()) {
                missingMetadata = true;
                continue;
            }
            if (!WildTrackStructureAdapter.contains(snapshot, type, position)) {
                continue;
            }
            Optional<DiscoveredLocation> record = WildTrackStructureAdapter.record(snapshot, type);
            if (record.isEmpty()) {
                missingMetadata = true;
                continue;
            }
            DiscoveredLocation discovery = record.orElseThrow();
            // Keyed by the record's identity, the first snapshot seen for a location is kept and
            // later duplicates are dropped.
            matches.putIfAbsent(discovery.identity(), new LocatedDiscovery(
                    type,
                    discovery.locationKey(),
                    discovery.dimensionId(),
                    discovery.x(),
                    discovery.y(),
                    discovery.z()
            ));
        }

        List<LocatedDiscovery> locations = matches.values().stream()
                .sorted(LocatedDiscovery.ORDER)
                .toList();
        // The list is returned in any case, but ready is true only when coverage is fully
        // available, the query completed and no matching snapshot lacked metadata.
        boolean ready = coverage.status() == LocationCoverageStatus.AVAILABLE
                && result.status() == QueryStatus.COMPLETE
                && !missingMetadata;
        return new Result(locations, ready);
    }

    record Result(List<LocatedDiscovery> locations, boolean ready) {
    }
}
