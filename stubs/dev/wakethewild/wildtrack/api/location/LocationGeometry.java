// Stand-in for Wild Track's location geometry: the known fragments of a location.
package dev.wakethewild.wildtrack.api.location;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public record LocationGeometry(List<AABB> knownFragments) {
	/** True when a fragment holds the block's centre. */
	public boolean contains(BlockPos pos) {
		return this.knownFragments.stream().anyMatch(fragment -> fragment.contains(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D));
	}
}
