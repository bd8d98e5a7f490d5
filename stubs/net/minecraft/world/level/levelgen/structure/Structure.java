// Stand-in for Minecraft's Structure: a registered structure type; its id lives in the registry.
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}
