// Stand-in for Wild Track's BlockSearchQuery: a box (corners included), its limits and the test
// each position must pass.
package dev.wakethewild.wildtrack.api.query;

import net.minecraft.core.BlockPos;

public record BlockSearchQuery(BlockPos min, BlockPos max, int maxPositions, int maxBlockReads, Matcher matcher) {
	@FunctionalInterface
	public interface Matcher {
		boolean test(BlockSearchView view, BlockPos center);
	}
}
