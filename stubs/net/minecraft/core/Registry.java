// Stand-in for Minecraft's Registry: ids mapped to values, with tag membership.
package net.minecraft.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import org.jspecify.annotations.Nullable;

public final class Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<Identifier, T> values = new LinkedHashMap<>();
	private final Map<T, Identifier> ids = new HashMap<>();
	private final Map<Identifier, Set<Identifier>> tags = new HashMap<>();

	public Registry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	/**
	 * No frozen state is kept, so a new id always registers here, whereas the game throws once a
	 * registry is frozen.
	 */
	public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
		if (registry.values.containsKey(id)) {
			throw new IllegalStateException("Registry " + registry.key.identifier() + " already contains " + id);
		}
		registry.values.put(id, value);
		registry.ids.put(value, id);
		return value;
	}

	public @Nullable T getValue(Identifier id) {
		return this.values.get(id);
	}

	public @Nullable Identifier getKey(T value) {
		return this.ids.get(value);
	}

	public Set<Identifier> keySet() {
		return this.values.keySet();
	}

	public Holder<T> wrapAsHolder(T value) {
		Identifier id = this.ids.get(value);
		return new Holder<>(value, id == null ? null : ResourceKey.create(this.key, id), this);
	}

	boolean isInTag(TagKey<T> tag, Identifier id) {
		return this.tags.getOrDefault(tag.location(), Set.of()).contains(id);
	}

	/** Replaces every tag, as a data reload does. */
	public void bindTags(Map<Identifier, Set<Identifier>> members) {
		this.tags.clear();
		members.forEach((tag, ids) -> this.tags.put(tag, new HashSet<>(ids)));
	}
}
