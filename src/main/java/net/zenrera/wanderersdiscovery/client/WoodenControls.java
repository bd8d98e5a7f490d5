/*
 * Draws the wooden button frame as nine cells cut from the skin texture and stretched to the
 * target size, plus a slider handle built from filled rectangles. The frame's grey tint shows
 * whether the control is inactive, pressed or highlighted, and the highlight adds warm lines along
 * the top and bottom edges.
 */
package net.zenrera.wanderersdiscovery.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

final class WoodenControls {
	private static final Identifier SKIN = Identifier.fromNamespaceAndPath(
			"wanderers_discovery", "textures/gui/button_skin.png");
	/**
	 * Cut lines in the 256×44 skin: 8-pixel side columns and 5-pixel top and bottom rows around a
	 * 160×16 centre.
	 */
	private static final int[] SOURCE_X = {40, 48, 208, 216};
	private static final int[] SOURCE_Y = {9, 14, 30, 35};

	private WoodenControls() {
	}

	static void frame(GuiGraphicsExtractor graphics, int x, int y, int width, int height,
			float highlight, boolean active, boolean pressed, float alpha) {
		// Inactive is 110, pressed 155, otherwise 205 rising to 255 with the highlight; a half
		// highlight gives 230.
		int shade = !active ? 110 : pressed ? 155 : Math.round(205.0F + 50.0F * highlight);
		int tint = Math.round(alpha * 255.0F) << 24 | shade << 16 | shade << 8 | shade;
		// On screen the corners are 5×3; for a 100-wide, 20-high button the middle cell spans x+5
		// to x+95 and y+3 to y+17, drawn from the skin's centre region.
		int[] targetX = {x, x + 5, x + width - 5, x + width};
		int[] targetY = {y, y + 3, y + height - 3, y + height};
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				graphics.blit(RenderPipelines.GUI_TEXTURED, SKIN, targetX[column], targetY[row],
						SOURCE_X[column], SOURCE_Y[row], targetX[column + 1] - targetX[column],
						targetY[row + 1] - targetY[row], SOURCE_X[column + 1] - SOURCE_X[column],
						SOURCE_Y[row + 1] - SOURCE_Y[row], 256, 44, tint);
			}
		}
		if (active && highlight > 0.01F) {
			// The line alpha is scaled by both the highlight and the widget alpha, so it fades in
			// with hover and with the button.
			int light = Math.round(90.0F * highlight * alpha) << 24 | 0xFFE0A0;
			graphics.fill(x + 5, y, x + width - 5, y + 1, light);
			graphics.fill(x + 5, y + height - 1, x + width - 5, y + height, light);
		}
	}

	/**
	 * Draws an 8-pixel-wide handle inset 3 pixels top and bottom, brighter when focused, with a
	 * light top edge and a dark centre groove.
	 */
	static void handle(GuiGraphicsExtractor graphics, int x, int y, int height, boolean focused) {
		graphics.fill(x, y + 3, x + 8, y + height - 3, 0xFF392916);
		graphics.fill(x + 1, y + 4, x + 7, y + height - 4, focused ? 0xFFF3D987 : 0xFFB5934D);
		graphics.fill(x + 2, y + 4, x + 6, y + 5, 0xFFFFE8AA);
		graphics.fill(x + 3, y + 7, x + 4, y + height - 7, 0xFF74562D);
	}
}
