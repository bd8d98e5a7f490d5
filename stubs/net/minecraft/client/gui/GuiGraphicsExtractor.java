// Stand-in for Minecraft's GuiGraphicsExtractor: records what a frame draws instead of drawing
// it. Positions are recorded after the pose's translation and scale.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class GuiGraphicsExtractor {
	public final List<Text> texts = new ArrayList<>();
	public final List<Blit> blits = new ArrayList<>();
	public final List<Fill> fills = new ArrayList<>();
	/** Every enableScissor call, in screen pixels. */
	public final List<ScreenRectangle> scissors = new ArrayList<>();
	/** Scissors enabled and not yet disabled. */
	public int openScissors;
	private final Pose pose = new Pose();

	public Pose pose() {
		return this.pose;
	}

	/** The text drawing goes through this same recorder. */
	public GuiGraphicsExtractor textRenderer() {
		return this;
	}

	/**
	 * Only the horizontal scale is recorded, so text drawn with unequal x and y scales loses its
	 * vertical scale.
	 */
	public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
		this.texts.add(new Text(text.getString(), this.pose.x(x), this.pose.y(y), this.pose.scaleX, color, shadow));
	}

	public void text(Font font, Component text, int x, int y, int color) {
		text(font, text, x, y, color, true);
	}

	/**
	 * Only the texture, position, scaled size and colour are recorded, and the pipeline, UV and
	 * source and texture sizes are ignored.
	 */
	public void blit(String pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
			int srcWidth, int srcHeight, int textureWidth, int textureHeight, int color) {
		this.blits.add(new Blit(texture, this.pose.x(x), this.pose.y(y),
				Math.round(width * this.pose.scaleX), Math.round(height * this.pose.scaleY), color));
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		this.fills.add(new Fill(this.pose.x(x1), this.pose.y(y1), this.pose.x(x2), this.pose.y(y2), color));
	}

	/**
	 * Each rectangle is recorded as given, not intersected with the scissors already open as the
	 * game's scissor stack does.
	 */
	public void enableScissor(int x1, int y1, int x2, int y2) {
		this.scissors.add(new ScreenRectangle(this.pose.x(x1), this.pose.y(y1), this.pose.x(x2) - this.pose.x(x1), this.pose.y(y2) - this.pose.y(y1)));
		this.openScissors++;
	}

	public void disableScissor() {
		if (this.openScissors == 0) throw new IllegalStateException("Scissor stack underflow");
		this.openScissors--;
	}

	/** Scale is the horizontal scale the text was drawn at. */
	public record Text(String text, int x, int y, float scale, int color, boolean shadow) {
	}

	public record Blit(Identifier texture, int x, int y, int width, int height, int color) {
	}

	public record Fill(int x1, int y1, int x2, int y2, int color) {
	}

	/** A stack of 2D translations and scales. */
	public static final class Pose {
		private final Deque<float[]> saved = new ArrayDeque<>();
		private float translateX;
		private float translateY;
		private float scaleX = 1.0F;
		private float scaleY = 1.0F;

		public Pose pushMatrix() {
			this.saved.push(new float[] {this.translateX, this.translateY, this.scaleX, this.scaleY});
			return this;
		}

		public Pose popMatrix() {
			float[] state = this.saved.pop();
			this.translateX = state[0];
			this.translateY = state[1];
			this.scaleX = state[2];
			this.scaleY = state[3];
			return this;
		}

		public Pose translate(float x, float y) {
			this.translateX += x * this.scaleX;
			this.translateY += y * this.scaleY;
			return this;
		}

		public Pose scale(float x, float y) {
			this.scaleX *= x;
			this.scaleY *= y;
			return this;
		}

		private int x(float x) {
			return Math.round(this.translateX + x * this.scaleX);
		}

		private int y(float y) {
			return Math.round(this.translateY + y * this.scaleY);
		}
	}
}
