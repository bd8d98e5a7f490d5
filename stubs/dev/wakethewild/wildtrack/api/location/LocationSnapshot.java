// Stand-in for Wild Track's LocationSnapshot: what is known of one location at query time.
package dev.wakethewild.wildtrack.api.location;

import java.util.Optional;

import dev.wakethewild.wildtrack.api.knowledge.Completeness;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record LocationSnapshot(ResourceKey<Level> dimension, LocationMetadata metadata, LocationGeometry geometry,
		Optional<BlockPos> center, Completeness completeness, double confidence) {
}
