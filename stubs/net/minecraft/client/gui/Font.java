// Stand-in for Minecraft's Font: every character is 6 pixels wide and a line is 9 high.
package net.minecraft.client.gui;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.network.chat.Component;

public final class Font {
	public static final int GLYPH_WIDTH = 6;
	public final int lineHeight = 9;

	public int width(String text) {
		return text.codePointCount(0, text.length()) * GLYPH_WIDTH;
	}

	public int width(Component text) {
		return width(text.getString());
	}

	/**
	 * Only the bounds are kept here, and colour, shadow and background are ignored.
	 */
	public PreparedText prepareText(String text, float x, float y, int color, boolean shadow, boolean includeEmpty, int backgroundColor) {
		return new PreparedText(new ScreenRectangle(Math.round(x), Math.round(y), width(text), this.lineHeight));
	}

	public record PreparedText(ScreenRectangle bounds) {
	}
}
