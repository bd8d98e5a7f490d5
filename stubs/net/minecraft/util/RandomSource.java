// Stand-in for Minecraft's RandomSource: a seeded generator with java.util.Random semantics.
package net.minecraft.util;

import java.util.Random;

public final class RandomSource {
	private final Random random;

	private RandomSource(long seed) {
		this.random = new Random(seed);
	}

	public static RandomSource create(long seed) {
		return new RandomSource(seed);
	}

	public int nextInt(int bound) {
		return this.random.nextInt(bound);
	}
}
