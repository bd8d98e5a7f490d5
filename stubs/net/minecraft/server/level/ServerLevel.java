// Stand-in for Minecraft's ServerLevel: one dimension's blocks, biomes, placed structures, clock,
// loaded chunks and saved data. Unset blocks are air and unset biomes plains; every chunk is loaded
// until unloaded.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.storage.SavedDataStorage;

public class ServerLevel extends Level {
	private static final Biome BIOME = new Biome();
	private final MinecraftServer server;
	private final ResourceKey<Level> dimension;
	private final SavedDataStorage dataStorage;
	private final Map<BlockPos, Block> blocks = new HashMap<>();
	private final Map<BlockPos, ResourceKey<Biome>> biomes = new HashMap<>();
	private final List<StructureStart> structureStarts = new ArrayList<>();
	private final Set<Long> unloadedChunks = new HashSet<>();
	private long clockTime;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataFolder) {
		this.server = server;
		this.dimension = dimension;
		this.dataStorage = new SavedDataStorage(dataFolder);
	}

	public MinecraftServer getServer() {
		return this.server;
	}

	public ResourceKey<Level> dimension() {
		return this.dimension;
	}

	public RegistryAccess registryAccess() {
		return this.server.registryAccess();
	}

	public SavedDataStorage getDataStorage() {
		return this.dataStorage;
	}

	public long getDefaultClockTime() {
		return this.clockTime;
	}

	public void setDefaultClockTime(long time) {
		this.clockTime = time;
	}

	public Block getBlock(BlockPos pos) {
		return this.blocks.getOrDefault(pos, Blocks.AIR);
	}

	public void setBlock(BlockPos pos, Block block) {
		this.blocks.put(pos, block);
	}

	/** Biomes are kept per column, as a 2D biome map. */
	public Holder<Biome> getBiome(BlockPos pos) {
		// Every holder shares one Biome value and has no registry, so a biome tag check on it is
		// always false, unlike the game, where biomes also vary with height.
		return new Holder<>(BIOME, this.biomes.getOrDefault(new BlockPos(pos.getX(), 0, pos.getZ()), Biomes.PLAINS), null);
	}

	public void setBiome(int minX, int minZ, int maxX, int maxZ, ResourceKey<Biome> biome) {
		for (int x = minX; x <= maxX; x++) {
			for (int z = minZ; z <= maxZ; z++) this.biomes.put(new BlockPos(x, 0, z), biome);
		}
	}

	public boolean isChunkLoaded(int chunkX, int chunkZ) {
		return !this.unloadedChunks.contains(chunkKey(chunkX, chunkZ));
	}

	public void setChunkLoaded(int chunkX, int chunkZ, boolean loaded) {
		if (loaded) this.unloadedChunks.remove(chunkKey(chunkX, chunkZ));
		else this.unloadedChunks.add(chunkKey(chunkX, chunkZ));
	}

	private static long chunkKey(int chunkX, int chunkZ) {
		return (long) chunkX << 32 | chunkZ & 0xFFFFFFFFL;
	}

	/** Places a structure; an id the structure registry lacks is registered first, as worldgen data would. */
	public void addStructureStart(StructureStart start) {
		Registry<Structure> registry = registryAccess().lookupOrThrow(Registries.STRUCTURE);
		if (registry.getValue(start.structureId()) == null) Registry.register(registry, start.structureId(), new Structure());
		this.structureStarts.add(start);
	}

	public List<StructureStart> structureStarts() {
		return List.copyOf(this.structureStarts);
	}
}
