// Stand-in for Wild Track's LocationCoverageQuery: a chunk range to observe, within limits.
package dev.wakethewild.wildtrack.api.query;

import net.minecraft.resources.Identifier;

public record LocationCoverageQuery(Identifier provider, int minChunkX, int minChunkZ, int maxChunkX, int maxChunkZ,
		int maxChunks, int maxReferences) {
}
