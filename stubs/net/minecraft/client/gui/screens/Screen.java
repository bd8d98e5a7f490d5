// Stand-in for Minecraft's Screen: a titled screen that lays out its widgets in init and draws
// them in order.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	private final Component title;
	private final List<AbstractWidget> widgets = new ArrayList<>();
	protected int width;
	protected int height;
	protected Minecraft minecraft;
	protected Font font;

	protected Screen(Component title) {
		this.title = title;
	}

	public Component getTitle() {
		return this.title;
	}

	/** Lays the screen out afresh at the given size, as the game does when it opens it. */
	public final void init(int width, int height) {
		this.minecraft = Minecraft.getInstance();
		this.font = this.minecraft.font;
		this.width = width;
		this.height = height;
		rebuildWidgets();
	}

	protected void init() {
	}

	protected void rebuildWidgets() {
		this.widgets.clear();
		init();
	}

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		this.widgets.add(widget);
		return widget;
	}

	/** Stand-in only: the widgets in the order they were added. */
	public List<AbstractWidget> widgets() {
		return List.copyOf(this.widgets);
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		for (AbstractWidget widget : this.widgets) {
			widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
		}
	}

	public void onClose() {
		this.minecraft.gui.setScreen(null);
	}
}
