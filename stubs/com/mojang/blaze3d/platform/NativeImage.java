// Stand-in for Minecraft's NativeImage: an image held as ARGB ints, read with ImageIO.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
	private final int width;
	private final int height;
	private final int[] pixels;

	public NativeImage(int width, int height, boolean useCalloc) {
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}

	public static NativeImage read(InputStream input) throws IOException {
		BufferedImage source = ImageIO.read(input);
		if (source == null) throw new IOException("Not a readable image");
		NativeImage image = new NativeImage(source.getWidth(), source.getHeight(), false);
		source.getRGB(0, 0, image.width, image.height, image.pixels, 0, image.width);
		return image;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	/** A copy of the pixels, ARGB, row by row. */
	public int[] getPixels() {
		return this.pixels.clone();
	}

	public void setPixel(int x, int y, int argb) {
		this.pixels[y * this.width + x] = argb;
	}

	/**
	 * Does nothing in this stub, unlike Minecraft's NativeImage, which frees its native memory
	 * here.
	 */
	@Override
	public void close() {
	}
}
