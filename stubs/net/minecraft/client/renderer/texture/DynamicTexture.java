// Stand-in for Minecraft's DynamicTexture: a texture made from an image in memory.
package net.minecraft.client.renderer.texture;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.NativeImage;

public final class DynamicTexture implements AutoCloseable {
	private final Supplier<String> label;
	private final NativeImage pixels;

	public DynamicTexture(Supplier<String> label, NativeImage pixels) {
		this.label = label;
		this.pixels = pixels;
	}

	public String label() {
		return this.label.get();
	}

	public NativeImage getPixels() {
		return this.pixels;
	}

	@Override
	public void close() {
		this.pixels.close();
	}
}
