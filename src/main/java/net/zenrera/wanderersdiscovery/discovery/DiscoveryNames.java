/*
 * Builds a two-part place name from a location key. The random source is seeded from that key, so
 * the same key always gives the same name.
 */
package net.zenrera.wanderersdiscovery.discovery;

import net.minecraft.util.RandomSource;

public final class DiscoveryNames {
	private static final String[] VILLAGE_BEGINNINGS = {
		"Alder", "Amber", "Briar", "Clear", "Elder", "Fern", "Gold", "Green", "Hazel",
		"Heather", "Moss", "Oak", "River", "Rose", "Silver", "Stone", "Thorn", "Willow"
	};
	private static final String[] VILLAGE_ENDINGS = {
		"brook", "dale", "field", "ford", "grove", "haven", "hollow", "mere", "ridge",
		"stead", "vale", "wick", "wood"
	};

	private DiscoveryNames() {
	}

	public static String discoveryName(long locationKey) {
		// Mixes the key with a fixed constant to form the seed. 18 beginnings times 13 endings
		// give 234 possible names.
		RandomSource random = RandomSource.create(locationKey ^ 0x6A09E667F3BCC909L);
		return VILLAGE_BEGINNINGS[random.nextInt(VILLAGE_BEGINNINGS.length)]
			+ VILLAGE_ENDINGS[random.nextInt(VILLAGE_ENDINGS.length)];
	}
}
