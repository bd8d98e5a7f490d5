// Stand-in for Wild Track's BlockSearchView: reads a level's blocks and biomes, each read counted
// against the search's budget.
package dev.wakethewild.wildtrack.api.query;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

public interface BlockSearchView {
	Optional<Holder<Biome>> biome(BlockPos pos);

	boolean is(BlockPos pos, Block block);
}
