// Stand-in for Minecraft's ARGB: packs float channels into a 0xAARRGGBB colour.
package net.minecraft.util;

public final class ARGB {
	private ARGB() {
	}

	public static int colorFromFloat(float alpha, float red, float green, float blue) {
		return channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
	}

	private static int channel(float value) {
		return Math.round(Mth.clamp(value, 0.0F, 1.0F) * 255.0F);
	}
}
