// Stand-in for Minecraft's StructureStart: one placed structure, its start chunk, its bounds
// (null when unknown) and its pieces.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

public record StructureStart(Identifier structureId, int chunkX, int chunkZ, @Nullable AABB bounds, List<AABB> pieces) {
}
