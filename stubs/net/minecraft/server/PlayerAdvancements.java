// Stand-in for Minecraft's PlayerAdvancements: the criteria granted to one player.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

public final class PlayerAdvancements {
	private final Map<Identifier, Set<String>> granted = new HashMap<>();
	private final List<Identifier> completed = new ArrayList<>();

	/** Answers false when the criterion was already granted. */
	public boolean award(AdvancementHolder advancement, String criterion) {
		Set<String> criteria = this.granted.computeIfAbsent(advancement.id(), id -> new HashSet<>());
		if (!advancement.value().criteria().containsKey(criterion) || !criteria.add(criterion)) return false;
		if (criteria.containsAll(advancement.value().criteria().keySet())) this.completed.add(advancement.id());
		return true;
	}

	/** The advancements this player completed, in the order they were completed. */
	public List<Identifier> completed() {
		return List.copyOf(this.completed);
	}
}
