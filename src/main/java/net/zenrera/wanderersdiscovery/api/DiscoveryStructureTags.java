/*
 * Defines one structure TagKey per kind of discovery, each under the mod's namespace with a
 * "discovery/" path prefix.
 */
package net.zenrera.wanderersdiscovery.api;

import net.zenrera.wanderersdiscovery.WanderersDiscovery;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;

/** Public tag handles for worldgen discoveries. */
public final class DiscoveryStructureTags {
	/**
	 * A TagKey is only a handle; which structures belong to it is decided by structure tag files
	 * in the loaded data packs, so packs can add or change members without code changes.
	 */
	public static final TagKey<Structure> VILLAGE = create("village");
	public static final TagKey<Structure> PILLAGER_OUTPOST = create("pillager_outpost");
	public static final TagKey<Structure> MINESHAFT = create("mineshaft");
	public static final TagKey<Structure> WOODLAND_MANSION = create("woodland_mansion");
	public static final TagKey<Structure> JUNGLE_TEMPLE = create("jungle_temple");
	public static final TagKey<Structure> DESERT_PYRAMID = create("desert_pyramid");
	public static final TagKey<Structure> IGLOO = create("igloo");
	public static final TagKey<Structure> SHIPWRECK = create("shipwreck");
	public static final TagKey<Structure> SWAMP_HUT = create("swamp_hut");
	public static final TagKey<Structure> STRONGHOLD = create("stronghold");
	public static final TagKey<Structure> OCEAN_MONUMENT = create("ocean_monument");
	public static final TagKey<Structure> OCEAN_RUINS = create("ocean_ruins");
	public static final TagKey<Structure> NETHER_FORTRESS = create("nether_fortress");
	public static final TagKey<Structure> NETHER_FOSSIL = create("nether_fossil");
	public static final TagKey<Structure> END_CITY = create("end_city");
	public static final TagKey<Structure> BURIED_TREASURE = create("buried_treasure");
	public static final TagKey<Structure> BASTION_REMNANT = create("bastion_remnant");
	public static final TagKey<Structure> RUINED_PORTAL = create("ruined_portal");
	public static final TagKey<Structure> ANCIENT_CITY = create("ancient_city");
	public static final TagKey<Structure> TRAIL_RUINS = create("trail_ruins");
	public static final TagKey<Structure> TRIAL_CHAMBERS = create("trial_chambers");

	private DiscoveryStructureTags() {
	}

	/**
	 * Builds IDs such as wanderers_discovery:discovery/village in the structure registry. These
	 * are the same kind of tags that a custom definition's "#"-prefixed targets refer to.
	 */
	private static TagKey<Structure> create(String path) {
		return TagKey.create(Registries.STRUCTURE, WanderersDiscovery.id("discovery/" + path));
	}
}
