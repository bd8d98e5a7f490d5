// Stand-in for Minecraft's Biome: only its registry key matters here.
package net.minecraft.world.level.biome;

public final class Biome {
}
