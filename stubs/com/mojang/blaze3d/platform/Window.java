// Stand-in for Minecraft's Window: only the GUI-scaled size, which the stand-in sets.
package com.mojang.blaze3d.platform;

public final class Window {
	private int guiScaledWidth = 427;
	private int guiScaledHeight = 240;

	public int getGuiScaledWidth() {
		return this.guiScaledWidth;
	}

	public int getGuiScaledHeight() {
		return this.guiScaledHeight;
	}

	/** Stand-in only: resizes the window; a screen opened later is laid out at this size. */
	public void setGuiScaledSize(int width, int height) {
		this.guiScaledWidth = width;
		this.guiScaledHeight = height;
	}
}
