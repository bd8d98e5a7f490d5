// Stand-in for Minecraft's Advancement: its parent and the names of its criteria.
package net.minecraft.advancements;

import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import net.minecraft.resources.Identifier;

public record Advancement(Optional<Identifier> parent, Map<String, JsonElement> criteria) {
}
