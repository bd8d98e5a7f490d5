// Stand-in for Wild Track's vanilla structure provider: its ids and metadata keys.
package dev.wakethewild.wildtrack.api.location;

import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.AABB;

public final class VanillaStructureLocations {
	public static final Identifier STRUCTURE = Identifier.fromNamespaceAndPath("wildtrack", "structure");
	public static final Identifier PROVIDER = Identifier.fromNamespaceAndPath("wildtrack", "vanilla_structures");
	public static final MetadataKey<String> STRUCTURE_ID = new MetadataKey<>("structure_id");
	public static final MetadataKey<AABB> START_BOUNDS = new MetadataKey<>("start_bounds");
	public static final MetadataKey<Integer> START_CHUNK_X = new MetadataKey<>("start_chunk_x");
	public static final MetadataKey<Integer> START_CHUNK_Z = new MetadataKey<>("start_chunk_z");

	private VanillaStructureLocations() {
	}
}
