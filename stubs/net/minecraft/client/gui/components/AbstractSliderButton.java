// Stand-in for Minecraft's AbstractSliderButton: a widget holding a value from 0 to 1.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
	protected double value;

	protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
		super(x, y, width, height, message);
		this.value = value;
	}

	protected abstract void updateMessage();

	protected abstract void applyValue();

	/** Stand-in only: slides to the value, clamped to 0..1, as a drag would. */
	public void setValue(double value) {
		double clamped = Math.max(0.0, Math.min(1.0, value));
		if (clamped != this.value) {
			this.value = clamped;
			applyValue();
		}
		updateMessage();
	}

	public double getValue() {
		return this.value;
	}
}
