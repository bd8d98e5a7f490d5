// Stand-in for Minecraft's Blocks: the block types a desert well is built from.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;

public final class Blocks {
	public static final Block AIR = create("air");
	public static final Block WATER = create("water");
	public static final Block SAND = create("sand");
	public static final Block SUSPICIOUS_SAND = create("suspicious_sand");
	public static final Block SANDSTONE = create("sandstone");
	public static final Block SANDSTONE_SLAB = create("sandstone_slab");

	private Blocks() {
	}

	private static Block create(String path) {
		return new Block(Identifier.withDefaultNamespace(path));
	}
}
