// Stand-in for Wild Track's BlockSearchResult.
package dev.wakethewild.wildtrack.api.query;

import java.util.Optional;

import net.minecraft.core.BlockPos;

public record BlockSearchResult(BlockSearchStatus status, Optional<BlockPos> match) {
}
