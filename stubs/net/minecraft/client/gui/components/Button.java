// Stand-in for Minecraft's Button: a widget that runs its action when pressed.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
	public static final CreateNarration DEFAULT_NARRATION = Supplier::get;
	private final OnPress onPress;

	/**
	 * The narration is discarded here, while the game keeps it for narration.
	 */
	protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
		super(x, y, width, height, message);
		this.onPress = onPress;
	}

	public void onPress(InputWithModifiers input) {
		this.onPress.onPress(this);
	}

	/**
	 * Only the label is drawn, while the game also draws the button's background sprite.
	 */
	@Override
	protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		extractContents(graphics, mouseX, mouseY, partialTick);
	}

	protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		extractDefaultLabel(graphics.textRenderer());
	}

	protected void extractDefaultLabel(GuiGraphicsExtractor textRenderer) {
		extractScrollingStringOverContents(textRenderer, getMessage(), 2);
	}

	@FunctionalInterface
	public interface OnPress {
		void onPress(Button button);
	}

	@FunctionalInterface
	public interface CreateNarration {
		Component createNarrationMessage(Supplier<Component> defaultNarration);
	}
}
