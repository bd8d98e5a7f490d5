// Stand-in for Minecraft's TextureManager: the dynamic textures registered under their ids.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public final class TextureManager {
	private final Map<Identifier, DynamicTexture> textures = new HashMap<>();

	/** A texture already under the id is closed and replaced. */
	public void register(Identifier id, DynamicTexture texture) {
		DynamicTexture old = this.textures.put(id, texture);
		if (old != null && old != texture) old.close();
	}

	public void release(Identifier id) {
		DynamicTexture old = this.textures.remove(id);
		if (old != null) old.close();
	}

	/** Stand-in only: the texture registered under the id, or null. */
	public @Nullable DynamicTexture getTexture(Identifier id) {
		return this.textures.get(id);
	}
}
