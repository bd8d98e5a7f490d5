/*
 * Serialisable record of one discovered location. The codec stores the type id under poi and the
 * location key under key, and the four naming and icon fields are optional.
 */
package net.zenrera.wanderersdiscovery.discovery;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record DiscoveredLocation(
	String discoveryTypeId,
	long locationKey,
	String dimensionId,
	int x,
	int y,
	int z,
	String nameTranslationKey,
	String nameFallback,
	String nameGenerator,
	String mapIcon
) {
	/**
	 * Missing optional fields decode to empty strings, or to minecraft:filled_map for the icon, so
	 * data that lacks them still decodes.
	 */
	public static final Codec<DiscoveredLocation> CODEC = RecordCodecBuilder.create(
		instance -> instance.group(
			Codec.STRING.fieldOf("poi").forGetter(DiscoveredLocation::discoveryTypeId),
			Codec.LONG.fieldOf("key").forGetter(DiscoveredLocation::locationKey),
			Codec.STRING.fieldOf("dimension").forGetter(DiscoveredLocation::dimensionId),
			Codec.INT.fieldOf("x").forGetter(DiscoveredLocation::x),
			Codec.INT.fieldOf("y").forGetter(DiscoveredLocation::y),
			Codec.INT.fieldOf("z").forGetter(DiscoveredLocation::z),
			Codec.STRING.optionalFieldOf("name_translation_key", "").forGetter(DiscoveredLocation::nameTranslationKey),
			Codec.STRING.optionalFieldOf("name_fallback", "").forGetter(DiscoveredLocation::nameFallback),
			Codec.STRING.optionalFieldOf("name_generator", "").forGetter(DiscoveredLocation::nameGenerator),
			Codec.STRING.optionalFieldOf("map_icon", "minecraft:filled_map").forGetter(DiscoveredLocation::mapIcon)
		).apply(instance, DiscoveredLocation::new)
	);

	/**
	 * Joins type, dimension and block coordinates with colons, for example
	 * village:minecraft:overworld:10:64:-5. It leaves out locationKey and the naming fields.
	 */
	public String identity() {
		return this.discoveryTypeId + ':' + this.dimensionId + ':' + this.x + ':' + this.y + ':' + this.z;
	}
}
