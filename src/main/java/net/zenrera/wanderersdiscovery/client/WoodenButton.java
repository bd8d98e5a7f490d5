/*
 * Draws a 20-pixel-high Button with the wooden frame, easing a hover or focus highlight over
 * wall-clock frame time and darkening the frame for 120 ms after each press.
 */
package net.zenrera.wanderersdiscovery.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

final class WoodenButton extends Button {
	private float highlight;
	private long lastFrame;
	private long pressedUntil;

	WoodenButton(int x, int y, int width, Component label, OnPress action) {
		super(x, y, width, 20, label, action, DEFAULT_NARRATION);
	}

	@Override
	public void onPress(InputWithModifiers input) {
		pressedUntil = System.nanoTime() + 120_000_000L;
		super.onPress(input);
	}

	@Override
	protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		long now = System.nanoTime();
		// The step is the elapsed time over 100 ms, capped at 1, so a 16 ms frame moves the
		// highlight 16% of the way to its target; the first frame jumps straight there.
		float step = lastFrame == 0L ? 1.0F : Math.min(1.0F, (now - lastFrame) / 100_000_000.0F);
		lastFrame = now;
		highlight += ((active && isHoveredOrFocused() ? 1.0F : 0.0F) - highlight) * step;
		WoodenControls.frame(graphics, getX(), getY(), getWidth(), getHeight(), highlight, active, now < pressedUntil, alpha);
		extractDefaultLabel(graphics.textRenderer());
	}
}
