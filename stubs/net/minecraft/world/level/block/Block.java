// Stand-in for Minecraft's Block: a block type named by its id.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;

public record Block(Identifier id) {
}
