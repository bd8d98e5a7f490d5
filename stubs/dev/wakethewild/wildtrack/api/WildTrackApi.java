// Stand-in for Wild Track's WildTrackApi: answers location queries from the level's structure
// starts and block searches from the level's blocks and biomes; every status is computed.
package dev.wakethewild.wildtrack.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import dev.wakethewild.wildtrack.api.knowledge.Completeness;
import dev.wakethewild.wildtrack.api.location.LocationGeometry;
import dev.wakethewild.wildtrack.api.location.LocationMetadata;
import dev.wakethewild.wildtrack.api.location.LocationSnapshot;
import dev.wakethewild.wildtrack.api.location.MetadataKey;
import dev.wakethewild.wildtrack.api.location.VanillaStructureLocations;
import dev.wakethewild.wildtrack.api.query.BlockSearchQuery;
import dev.wakethewild.wildtrack.api.query.BlockSearchResult;
import dev.wakethewild.wildtrack.api.query.BlockSearchStatus;
import dev.wakethewild.wildtrack.api.query.BlockSearchView;
import dev.wakethewild.wildtrack.api.query.LocationCoverageQuery;
import dev.wakethewild.wildtrack.api.query.LocationCoverageReport;
import dev.wakethewild.wildtrack.api.query.LocationCoverageStatus;
import dev.wakethewild.wildtrack.api.query.LocationQuery;
import dev.wakethewild.wildtrack.api.query.LocationQueryResult;
import dev.wakethewild.wildtrack.api.query.LocationSelector;
import dev.wakethewild.wildtrack.api.query.QueryGeometryMode;
import dev.wakethewild.wildtrack.api.query.QueryStatus;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;

public final class WildTrackApi {
	private static final WildTrackApi INSTANCE = new WildTrackApi();
	private final Locations locations = new Locations();
	private final BlockSearch blockSearch = new BlockSearch();

	private WildTrackApi() {
	}

	public static WildTrackApi get() {
		return INSTANCE;
	}

	public Locations locations() {
		return this.locations;
	}

	public BlockSearch blockSearch() {
		return this.blockSearch;
	}

	/** A start's envelope is its bounds, or the box around its pieces when the bounds are unknown. */
	private static AABB envelope(StructureStart start) {
		if (start.bounds() != null) return start.bounds();
		return start.pieces().stream().reduce((a, b) -> new AABB(Math.min(a.minX(), b.minX()), Math.min(a.minY(), b.minY()),
				Math.min(a.minZ(), b.minZ()), Math.max(a.maxX(), b.maxX()), Math.max(a.maxY(), b.maxY()), Math.max(a.maxZ(), b.maxZ())))
				.orElse(new AABB(0, 0, 0, 0, 0, 0));
	}

	public static final class Locations {
		/** Available when every chunk of the range is loaded and both limits hold. */
		public LocationCoverageReport observeAvailable(ServerLevel level, LocationCoverageQuery query) {
			int chunks = (query.maxChunkX() - query.minChunkX() + 1) * (query.maxChunkZ() - query.minChunkZ() + 1);
			AABB area = new AABB(query.minChunkX() * 16, Double.NEGATIVE_INFINITY, query.minChunkZ() * 16,
					query.maxChunkX() * 16 + 16, Double.POSITIVE_INFINITY, query.maxChunkZ() * 16 + 16);
			int references = (int) level.structureStarts().stream().filter(start -> envelope(start).intersects(area)).count();
			if (chunks > query.maxChunks() || references > query.maxReferences()) {
				return new LocationCoverageReport(LocationCoverageStatus.OVER_BUDGET, chunks, references);
			}
			for (int x = query.minChunkX(); x <= query.maxChunkX(); x++) {
				for (int z = query.minChunkZ(); z <= query.maxChunkZ(); z++) {
					if (!level.isChunkLoaded(x, z)) return new LocationCoverageReport(LocationCoverageStatus.UNLOADED, chunks, references);
				}
			}
			return new LocationCoverageReport(LocationCoverageStatus.AVAILABLE, chunks, references);
		}

		/** Each start whose start chunk is loaded is a candidate; past the budget the search stops. */
		public LocationQueryResult query(ServerLevel level, LocationQuery query) {
			LocationSelector selector = query.selector();
			if (!selector.kinds().isEmpty() && !selector.kinds().contains(VanillaStructureLocations.STRUCTURE)
					|| !selector.providers().isEmpty() && !selector.providers().contains(VanillaStructureLocations.PROVIDER)) {
				return new LocationQueryResult(QueryStatus.COMPLETE, List.of());
			}
			Registry<Structure> registry = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
			List<LocationSnapshot> found = new ArrayList<>();
			int candidates = 0;
			for (StructureStart start : level.structureStarts()) {
				if (!level.isChunkLoaded(start.chunkX(), start.chunkZ())) continue;
				if (++candidates > query.candidateBudget()) return new LocationQueryResult(QueryStatus.BUDGET_EXHAUSTED, found);
				boolean touches = query.geometryMode() == QueryGeometryMode.ENVELOPE ? envelope(start).intersects(query.area())
						: start.pieces().stream().anyMatch(piece -> piece.intersects(query.area()));
				if (!touches) continue;
				Holder<Structure> holder = registry.wrapAsHolder(registry.getValue(start.structureId()));
				if (!selector.tags().isEmpty() && selector.tags().stream()
						.noneMatch(tag -> holder.is(TagKey.create(Registries.STRUCTURE, tag)))) continue;
				LocationSnapshot snapshot = snapshot(level, start);
				if (!query.acceptedCompleteness().contains(snapshot.completeness())
						|| snapshot.confidence() < query.minimumConfidence()) continue;
				if (found.size() == query.limit()) return new LocationQueryResult(QueryStatus.TRUNCATED, found);
				found.add(snapshot);
			}
			return new LocationQueryResult(QueryStatus.COMPLETE, found);
		}

		/** A start without bounds or pieces is only partly known. */
		private static LocationSnapshot snapshot(ServerLevel level, StructureStart start) {
			Map<MetadataKey<?>, Object> metadata = new HashMap<>();
			metadata.put(VanillaStructureLocations.STRUCTURE_ID, start.structureId().toString());
			metadata.put(VanillaStructureLocations.START_CHUNK_X, start.chunkX());
			metadata.put(VanillaStructureLocations.START_CHUNK_Z, start.chunkZ());
			if (start.bounds() != null) metadata.put(VanillaStructureLocations.START_BOUNDS, start.bounds());
			boolean complete = start.bounds() != null && !start.pieces().isEmpty();
			AABB envelope = envelope(start);
			Optional<BlockPos> center = start.bounds() == null && start.pieces().isEmpty() ? Optional.empty()
					: Optional.of(BlockPos.containing((envelope.minX() + envelope.maxX()) / 2, (envelope.minY() + envelope.maxY()) / 2,
							(envelope.minZ() + envelope.maxZ()) / 2));
			return new LocationSnapshot(level.dimension(), new LocationMetadata(metadata), new LocationGeometry(start.pieces()),
					center, complete ? Completeness.COMPLETE : Completeness.PARTIAL, complete ? 1.0D : 0.5D);
		}
	}

	public static final class BlockSearch {
		/** Walks the box bottom up; a read past the budget or in an unloaded chunk ends the search. */
		public BlockSearchResult findFirst(ServerLevel level, BlockSearchQuery query) {
			BlockPos min = query.min();
			BlockPos max = query.max();
			long positions = (long) (max.getX() - min.getX() + 1) * (max.getY() - min.getY() + 1) * (max.getZ() - min.getZ() + 1);
			if (positions > query.maxPositions()) return new BlockSearchResult(BlockSearchStatus.TOO_LARGE, Optional.empty());
			CountingView view = new CountingView(level, query.maxBlockReads());
			try {
				for (int y = min.getY(); y <= max.getY(); y++) {
					for (int z = min.getZ(); z <= max.getZ(); z++) {
						for (int x = min.getX(); x <= max.getX(); x++) {
							BlockPos center = new BlockPos(x, y, z);
							if (query.matcher().test(view, center)) return new BlockSearchResult(BlockSearchStatus.COMPLETE, Optional.of(center));
						}
					}
				}
			} catch (SearchStopped stopped) {
				return new BlockSearchResult(stopped.status, Optional.empty());
			}
			return new BlockSearchResult(BlockSearchStatus.COMPLETE, Optional.empty());
		}
	}

	private static final class SearchStopped extends RuntimeException {
		private final BlockSearchStatus status;

		private SearchStopped(BlockSearchStatus status) {
			super(null, null, false, false);
			this.status = status;
		}
	}

	private static final class CountingView implements BlockSearchView {
		private final ServerLevel level;
		private final int budget;
		private int reads;

		private CountingView(ServerLevel level, int budget) {
			this.level = level;
			this.budget = budget;
		}

		private void read(BlockPos pos) {
			if (++this.reads > this.budget) throw new SearchStopped(BlockSearchStatus.BUDGET_EXHAUSTED);
			if (!this.level.isChunkLoaded(Math.floorDiv(pos.getX(), 16), Math.floorDiv(pos.getZ(), 16))) {
				throw new SearchStopped(BlockSearchStatus.UNLOADED);
			}
		}

		@Override
		public Optional<Holder<Biome>> biome(BlockPos pos) {
			read(pos);
			return Optional.of(this.level.getBiome(pos));
		}

		@Override
		public boolean is(BlockPos pos, Block block) {
			read(pos);
			return this.level.getBlock(pos).equals(block);
		}
	}
}
