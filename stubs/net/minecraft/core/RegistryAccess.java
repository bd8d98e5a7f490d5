// Stand-in for Minecraft's RegistryAccess: the server's registries by key.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class RegistryAccess {
	private final Map<Identifier, Registry<?>> registries = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
		// Never throws: an unknown key gets a new empty registry, where the game throws.
		return (Registry<T>) this.registries.computeIfAbsent(key.identifier(), id -> new Registry<>((ResourceKey<Registry<T>>) key));
	}
}
