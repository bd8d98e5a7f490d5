/*
 * Maps game structures to a fixed set of discovery types and gives each type its id, translation
 * key, map icon, priority, cave-ambience flag and structure tag. fromStructure resolves a
 * structure in three stages. First it checks the type tags in enum order, and the lowest priority
 * number wins. Then it checks five vanilla structure tags. Last it matches the path of a
 * minecraft-namespace structure id by name. DESERT_WELL has no structure tag and is skipped while
 * matching tags, and no stage of fromStructure can return it.
 */
package net.zenrera.wanderersdiscovery.discovery;

import net.zenrera.wanderersdiscovery.api.DiscoveryStructureTags;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.StructureTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.jspecify.annotations.Nullable;

public enum BuiltInDiscovery {
	VILLAGE("village"),
	PILLAGER_OUTPOST("pillager_outpost"),
	MINESHAFT("mineshaft"),
	WOODLAND_MANSION("woodland_mansion"),
	JUNGLE_TEMPLE("jungle_temple"),
	DESERT_PYRAMID("desert_pyramid"),
	IGLOO("igloo"),
	SHIPWRECK("shipwreck"),
	SWAMP_HUT("swamp_hut"),
	STRONGHOLD("stronghold"),
	OCEAN_MONUMENT("ocean_monument"),
	OCEAN_RUINS("ocean_ruins"),
	NETHER_FORTRESS("nether_fortress"),
	NETHER_FOSSIL("nether_fossil"),
	END_CITY("end_city"),
	BURIED_TREASURE("buried_treasure"),
	BASTION_REMNANT("bastion_remnant"),
	RUINED_PORTAL("ruined_portal"),
	ANCIENT_CITY("ancient_city"),
	TRAIL_RUINS("trail_ruins"),
	TRIAL_CHAMBERS("trial_chambers"),
	ABANDONED_CAMP("abandoned_camp"),
	DESERT_WELL("desert_well"),
	;

	/**
	 * Tag in the default namespace that ABANDONED_CAMP uses instead of an entry from
	 * DiscoveryStructureTags.
	 */
	private static final TagKey<Structure> ABANDONED_CAMP_TAG =
		TagKey.create(Registries.STRUCTURE, Identifier.withDefaultNamespace("abandoned_camp"));

	/**
	 * Lowercase key that byId matches against and that translationKey and the banner texture names
	 * are built from.
	 */
	private final String id;

	BuiltInDiscovery(String id) {
		this.id = id;
	}

	public String id() {
		return this.id;
	}

	public String translationKey() {
		// For example, IGLOO yields poi.wanderers_discovery.igloo.
		return "poi.wanderers_discovery." + this.id;
	}

	/**
	 * Gives an identifier in the default namespace, for example minecraft:bell for VILLAGE. The
	 * switch has no default, so a new constant without a case here will not compile.
	 */
	public Identifier mapIcon() {
		String path = switch (this) {
			case VILLAGE -> "bell";
			case PILLAGER_OUTPOST -> "crossbow";
			case MINESHAFT -> "minecart";
			case WOODLAND_MANSION -> "dark_oak_door";
			case JUNGLE_TEMPLE -> "mossy_cobblestone";
			case DESERT_PYRAMID -> "cut_sandstone";
			case IGLOO -> "snow_block";
			case SHIPWRECK -> "oak_boat";
			case SWAMP_HUT -> "cauldron";
			case STRONGHOLD -> "ender_eye";
			case OCEAN_MONUMENT -> "prismarine";
			case OCEAN_RUINS -> "prismarine_bricks";
			case NETHER_FORTRESS -> "nether_bricks";
			case NETHER_FOSSIL -> "bone_block";
			case END_CITY -> "purpur_block";
			case BURIED_TREASURE -> "chest";
			case BASTION_REMNANT -> "gilded_blackstone";
			case RUINED_PORTAL -> "crying_obsidian";
			case ANCIENT_CITY -> "echo_shard";
			case TRAIL_RUINS -> "brush";
			case TRIAL_CHAMBERS -> "trial_key";
			case ABANDONED_CAMP -> "abandoned_camp_map";
			case DESERT_WELL -> "water_bucket";
		};
		return Identifier.withDefaultNamespace(path);
	}

	/**
	 * Lower numbers rank higher. fromStructure keeps the tagged match with the smallest value, so
	 * a structure tagged as both STRONGHOLD (0) and VILLAGE (2) resolves to STRONGHOLD.
	 */
	public int priority() {
		return switch (this) {
			case STRONGHOLD, ANCIENT_CITY, TRIAL_CHAMBERS -> 0;
			case WOODLAND_MANSION, OCEAN_MONUMENT, NETHER_FORTRESS, END_CITY, BASTION_REMNANT -> 1;
			case VILLAGE, PILLAGER_OUTPOST, JUNGLE_TEMPLE, DESERT_PYRAMID, IGLOO, SWAMP_HUT -> 2;
			case SHIPWRECK, OCEAN_RUINS, RUINED_PORTAL, TRAIL_RUINS, ABANDONED_CAMP -> 3;
			case MINESHAFT, NETHER_FOSSIL, BURIED_TREASURE, DESERT_WELL -> 4;
		};
	}

	/**
	 * The listed types return true. Every other constant, including any added later, falls to the
	 * default and returns false.
	 */
	public boolean suppressesCaveAmbience() {
		return switch (this) {
			case VILLAGE, PILLAGER_OUTPOST, WOODLAND_MANSION, JUNGLE_TEMPLE, DESERT_PYRAMID,
				IGLOO, SHIPWRECK, SWAMP_HUT, OCEAN_MONUMENT, ABANDONED_CAMP, DESERT_WELL -> true;
			default -> false;
		};
	}

	/**
	 * DESERT_WELL throws here, so callers must exclude it before asking for a tag, as
	 * fromStructure does.
	 */
	public TagKey<Structure> structureTag() {
		return switch (this) {
			case VILLAGE -> DiscoveryStructureTags.VILLAGE;
			case PILLAGER_OUTPOST -> DiscoveryStructureTags.PILLAGER_OUTPOST;
			case MINESHAFT -> DiscoveryStructureTags.MINESHAFT;
			case WOODLAND_MANSION -> DiscoveryStructureTags.WOODLAND_MANSION;
			case JUNGLE_TEMPLE -> DiscoveryStructureTags.JUNGLE_TEMPLE;
			case DESERT_PYRAMID -> DiscoveryStructureTags.DESERT_PYRAMID;
			case IGLOO -> DiscoveryStructureTags.IGLOO;
			case SHIPWRECK -> DiscoveryStructureTags.SHIPWRECK;
			case SWAMP_HUT -> DiscoveryStructureTags.SWAMP_HUT;
			case STRONGHOLD -> DiscoveryStructureTags.STRONGHOLD;
			case OCEAN_MONUMENT -> DiscoveryStructureTags.OCEAN_MONUMENT;
			case OCEAN_RUINS -> DiscoveryStructureTags.OCEAN_RUINS;
			case NETHER_FORTRESS -> DiscoveryStructureTags.NETHER_FORTRESS;
			case NETHER_FOSSIL -> DiscoveryStructureTags.NETHER_FOSSIL;
			case END_CITY -> DiscoveryStructureTags.END_CITY;
			case BURIED_TREASURE -> DiscoveryStructureTags.BURIED_TREASURE;
			case BASTION_REMNANT -> DiscoveryStructureTags.BASTION_REMNANT;
			case RUINED_PORTAL -> DiscoveryStructureTags.RUINED_PORTAL;
			case ANCIENT_CITY -> DiscoveryStructureTags.ANCIENT_CITY;
			case TRAIL_RUINS -> DiscoveryStructureTags.TRAIL_RUINS;
			case TRIAL_CHAMBERS -> DiscoveryStructureTags.TRIAL_CHAMBERS;
			case ABANDONED_CAMP -> ABANDONED_CAMP_TAG;
			case DESERT_WELL -> throw new IllegalStateException("Desert wells are placed features, not structures");
		};
	}

	/**
	 * Linear search over values(). It returns null when no constant's id equals the argument, and
	 * also for null input, since String.equals(null) is false.
	 */
	public static @Nullable BuiltInDiscovery byId(String id) {
		for (BuiltInDiscovery discovery : values()) {
			if (discovery.id.equals(id)) {
				return discovery;
			}
		}
		return null;
	}

	/**
	 * Matches only exact listed paths such as village_snowy or ruined_portal_nether, and any other
	 * path yields null. A null path throws, as a switch on a null String does.
	 */
	public static @Nullable BuiltInDiscovery fromStructurePath(String path) {
		return switch (path) {
			case "village_plains", "village_desert", "village_savanna", "village_snowy", "village_taiga" -> VILLAGE;
			case "pillager_outpost" -> PILLAGER_OUTPOST;
			case "mineshaft", "mineshaft_mesa" -> MINESHAFT;
			case "mansion" -> WOODLAND_MANSION;
			case "jungle_pyramid" -> JUNGLE_TEMPLE;
			case "desert_pyramid" -> DESERT_PYRAMID;
			case "igloo" -> IGLOO;
			case "shipwreck", "shipwreck_beached" -> SHIPWRECK;
			case "swamp_hut" -> SWAMP_HUT;
			case "stronghold" -> STRONGHOLD;
			case "monument" -> OCEAN_MONUMENT;
			case "ocean_ruin_cold", "ocean_ruin_warm" -> OCEAN_RUINS;
			case "fortress" -> NETHER_FORTRESS;
			case "nether_fossil" -> NETHER_FOSSIL;
			case "end_city" -> END_CITY;
			case "buried_treasure" -> BURIED_TREASURE;
			case "bastion_remnant" -> BASTION_REMNANT;
			case "ruined_portal", "ruined_portal_desert", "ruined_portal_jungle", "ruined_portal_swamp",
				"ruined_portal_mountain", "ruined_portal_ocean", "ruined_portal_nether" -> RUINED_PORTAL;
			case "ancient_city" -> ANCIENT_CITY;
			case "trail_ruins" -> TRAIL_RUINS;
			case "trial_chambers" -> TRIAL_CHAMBERS;
			case "abandoned_camp_forest",
				"abandoned_camp_dappled_forest",
				"abandoned_camp_bamboo_jungle",
				"abandoned_camp_flower_forest",
				"abandoned_camp_birch_forest",
				"abandoned_camp_cherry_grove",
				"abandoned_camp_meadow",
				"abandoned_camp_old_growth_birch_forest",
				"abandoned_camp_old_growth_spruce_taiga",
				"abandoned_camp_old_growth_pine_taiga",
				"abandoned_camp_pale_garden",
				"abandoned_camp_savanna",
				"abandoned_camp_snowy_taiga",
				"abandoned_camp_sparse_jungle",
				"abandoned_camp_swamp",
				"abandoned_camp_wooded_badlands" -> ABANDONED_CAMP;
			case "abandoned_camp_taiga", "abandoned_camp_windswept_forest" -> ABANDONED_CAMP;
			default -> null;
		};
	}

	public static @Nullable BuiltInDiscovery fromStructure(
		Registry<Structure> registry,
		Structure structure,
		Identifier structureId
	) {
		// Wraps the structure as a holder so that its tag membership can be queried.
		Holder<Structure> holder = registry.wrapAsHolder(structure);
		BuiltInDiscovery taggedMatch = null;
		for (BuiltInDiscovery discovery : values()) {
			// The DESERT_WELL check must come first, because calling structureTag() on it throws.
			if (discovery == DESERT_WELL || !holder.is(discovery.structureTag())) {
				continue;
			}
			// The strict less-than means that on equal priority the constant declared earlier is
			// kept.
			if (taggedMatch == null || discovery.priority() < taggedMatch.priority()) {
				taggedMatch = discovery;
			}
		}
		if (taggedMatch != null) {
			return taggedMatch;
		}

		// Fallback used only when no type tag matched. These tags are checked in this fixed order,
		// and the first one that matches decides.
		if (holder.is(StructureTags.VILLAGE)) {
			return VILLAGE;
		}
		if (holder.is(StructureTags.MINESHAFT)) {
			return MINESHAFT;
		}
		if (holder.is(StructureTags.SHIPWRECK)) {
			return SHIPWRECK;
		}
		if (holder.is(StructureTags.RUINED_PORTAL)) {
			return RUINED_PORTAL;
		}
		if (holder.is(StructureTags.OCEAN_RUIN)) {
			return OCEAN_RUINS;
		}

		// Last resort is a lookup by path, done only for the minecraft namespace. Ids in other
		// namespaces yield null.
		return "minecraft".equals(structureId.getNamespace()) ? fromStructurePath(structureId.getPath()) : null;
	}
}
