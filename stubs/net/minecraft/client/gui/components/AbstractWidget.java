// Stand-in for Minecraft's AbstractWidget: a rectangle with a message, drawn by its subclass.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

public abstract class AbstractWidget {
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private Component message;
	private @Nullable Tooltip tooltip;
	private boolean hovered;
	public boolean active = true;
	protected float alpha = 1.0F;

	protected AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	public Component getMessage() {
		return this.message;
	}

	public void setMessage(Component message) {
		this.message = message;
	}

	public @Nullable Tooltip getTooltip() {
		return this.tooltip;
	}

	public void setTooltip(@Nullable Tooltip tooltip) {
		this.tooltip = tooltip;
	}

	/** Hovered when the last frame's mouse was over the widget. */
	public boolean isHoveredOrFocused() {
		// Focus is not tracked here, so only hover counts, while the game also counts focus.
		return this.hovered;
	}

	public final void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		this.hovered = mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;
		extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
	}

	protected abstract void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);

	/** Draws the message centred in the widget, white while active and grey otherwise. */
	protected void extractScrollingStringOverContents(GuiGraphicsExtractor textRenderer, Component message, int margin) {
		// Text wider than the widget is neither scrolled nor clipped here, and the margin is
		// ignored.
		Font font = Minecraft.getInstance().font;
		int color = Math.round(this.alpha * 255.0F) << 24 | (this.active ? 0xFFFFFF : 0xA0A0A0);
		textRenderer.text(font, message, this.x + (this.width - font.width(message)) / 2,
				this.y + (this.height - 8) / 2, color, true);
	}

	protected void handleCursor(GuiGraphicsExtractor graphics) {
	}
}
