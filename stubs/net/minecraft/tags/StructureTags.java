// Stand-in for Minecraft's StructureTags: the vanilla structure tags the mod consults.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Holds only five of the structure tags that Minecraft defines.
 */
public final class StructureTags {
	public static final TagKey<Structure> VILLAGE = create("village");
	public static final TagKey<Structure> MINESHAFT = create("mineshaft");
	public static final TagKey<Structure> SHIPWRECK = create("shipwreck");
	public static final TagKey<Structure> RUINED_PORTAL = create("ruined_portal");
	public static final TagKey<Structure> OCEAN_RUIN = create("ocean_ruin");

	private StructureTags() {
	}

	private static TagKey<Structure> create(String path) {
		return TagKey.create(Registries.STRUCTURE, Identifier.withDefaultNamespace(path));
	}
}
