/*
 * Looks for a desert well around a player by scanning a box centred on their block position
 * through the WildTrack block search, which returns its first hit. A candidate position counts
 * only if its biome is desert and isDesertWell accepts the shape. The shape check allows a few
 * blocks to be missing.
 */
package net.zenrera.wanderersdiscovery.discovery;

import dev.wakethewild.wildtrack.api.WildTrackApi;
import dev.wakethewild.wildtrack.api.query.BlockSearchQuery;
import dev.wakethewild.wildtrack.api.query.BlockSearchResult;
import dev.wakethewild.wildtrack.api.query.BlockSearchView;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;

final class DesertWellDiscovery {
	private static final int HORIZONTAL_RADIUS = 7;
	private static final int VERTICAL_RADIUS = 5;
	/**
	 * 15 x 15 x 11 matches the box size: 2*7+1 blocks on each horizontal axis and 2*5+1
	 * vertically.
	 */
	private static final int SEARCH_POSITIONS = 15 * 15 * 11;
	private static final int MAX_BLOCK_READS = 65_536;

	private DesertWellDiscovery() {
	}

	static BlockSearchResult find(ServerPlayer player) {
		BlockPos origin = player.blockPosition();
		return WildTrackApi.get().blockSearch().findFirst(
			player.level(),
			new BlockSearchQuery(
				origin.offset(-HORIZONTAL_RADIUS, -VERTICAL_RADIUS, -HORIZONTAL_RADIUS),
				origin.offset(HORIZONTAL_RADIUS, VERTICAL_RADIUS, HORIZONTAL_RADIUS),
				SEARCH_POSITIONS,
				MAX_BLOCK_READS,
				(view, center) -> view.biome(center).map(biome -> biome.is(Biomes.DESERT)).orElse(false)
					&& isDesertWell(view, center)
			)
		);
	}

	// Water cross on sand, sandstone corner pillars and a sandstone/slab roof.
	static boolean isDesertWell(BlockSearchView view, BlockPos center) {
		if (!view.is(center, Blocks.WATER)) {
			return false;
		}

		// The centre and all four side blocks must be water. Only three of these five need sand or
		// suspicious sand beneath them.
		int supportedWater = isSandOrSuspiciousSand(view, center.below()) ? 1 : 0;
		for (Direction direction : Direction.Plane.HORIZONTAL) {
			BlockPos water = center.relative(direction);
			if (!view.is(water, Blocks.WATER)) {
				return false;
			}
			if (isSandOrSuspiciousSand(view, water.below())) {
				supportedWater++;
			}
		}
		if (supportedWater < 3) {
			return false;
		}

		// Counts sandstone in the four diagonal corner columns over three layers, 12 positions in
		// all. At least 10 are needed, plus sandstone directly above the centre at height 4.
		int pillarBlocks = 0;
		for (int y = 1; y <= 3; y++) {
			for (int x : new int[]{-1, 1}) {
				for (int z : new int[]{-1, 1}) {
					if (view.is(center.offset(x, y, z), Blocks.SANDSTONE)) {
						pillarBlocks++;
					}
				}
			}
		}
		if (pillarBlocks < 10 || !view.is(center.above(4), Blocks.SANDSTONE)) {
			return false;
		}

		// Counts slabs on the eight roof positions around that centre block, and six or more are
		// required.
		int roofSlabs = 0;
		for (int x = -1; x <= 1; x++) {
			for (int z = -1; z <= 1; z++) {
				if ((x != 0 || z != 0) && view.is(center.offset(x, 4, z), Blocks.SANDSTONE_SLAB)) {
					roofSlabs++;
				}
			}
		}
		return roofSlabs >= 6;
	}

	private static boolean isSandOrSuspiciousSand(BlockSearchView view, BlockPos pos) {
		return view.is(pos, Blocks.SAND) || view.is(pos, Blocks.SUSPICIOUS_SAND);
	}
}
