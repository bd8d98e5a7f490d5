// Stand-in for Minecraft's InputWithModifiers: the key or click that pressed a widget.
package net.minecraft.client.input;

public record InputWithModifiers(int input, int modifiers) {
	/** A plain press with no modifier keys held. */
	public static final InputWithModifiers NONE = new InputWithModifiers(0, 0);
}
