// Stand-in for Minecraft's Holder: a registry value with its key, asked for tag membership.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import org.jspecify.annotations.Nullable;

public final class Holder<T> {
	private final T value;
	private final @Nullable ResourceKey<T> key;
	private final @Nullable Registry<T> registry;

	public Holder(T value, @Nullable ResourceKey<T> key, @Nullable Registry<T> registry) {
		this.value = value;
		this.key = key;
		this.registry = registry;
	}

	public T value() {
		return this.value;
	}

	public Optional<ResourceKey<T>> unwrapKey() {
		return Optional.ofNullable(this.key);
	}

	/**
	 * False when the key or registry is null, as for each biome holder ServerLevel makes; the
	 * game's registered holders answer from their bound tags.
	 */
	public boolean is(TagKey<T> tag) {
		return this.key != null && this.registry != null && this.registry.isInTag(tag, this.key.identifier());
	}

	public boolean is(ResourceKey<T> other) {
		return other.equals(this.key);
	}
}
