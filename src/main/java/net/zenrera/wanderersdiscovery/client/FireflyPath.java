/*
 * Moves one firefly from a random start near a banner edge toward a target point. The constructor
 * picks the side and randomises origin, speed, phase and drift amplitudes; position traces a
 * sinusoidal drift and, in the 10 ticks before impactTick, pulls the firefly onto its target along
 * a cubic ease with a small arc. setFrame lets the top and bottom targets follow the frame edges.
 */
package net.zenrera.wanderersdiscovery.client;

import java.util.random.RandomGenerator;

final class FireflyPath {
	private final float originX;
	private final float originY;
	private final float targetX;
	private float targetY;
	private final float phase;
	private final float speed;
	private final float amplitudeX;
	private final float amplitudeY;

	FireflyPath(RandomGenerator random) {
		// Each firefly starts beyond one of the four banner edges and drifts on
		// a sinusoidal path before being pulled onto its target.
		int side = random.nextInt(4);
		phase = random.nextFloat() * 6.283185F;
		speed = 0.065F + random.nextFloat() * 0.035F;
		if (side < 2) {
			originX = 48.0F + random.nextFloat() * 160.0F;
			originY = side == 0 ? 2.0F : 47.0F;
			targetX = originX;
			targetY = side == 0 ? 12.0F : 33.0F;
			amplitudeX = 20.0F + random.nextFloat() * 12.0F;
			amplitudeY = 5.0F;
		} else {
			originX = side == 2 ? -9.0F : 265.0F;
			originY = 10.0F + random.nextFloat() * 24.0F;
			targetX = side == 2 ? 24.0F : 232.0F;
			targetY = 22.0F;
			amplitudeX = 8.0F;
			amplitudeY = 8.0F + random.nextFloat() * 5.0F;
		}
	}

	void setFrame(float top, float bottom) {
		// Top and bottom fireflies are recognised by their fixed origin heights 2 and 47; side
		// fireflies keep their target height of 22.
		if (originY == 2.0F) {
			targetY = top;
		}
		if (originY == 47.0F) {
			targetY = bottom;
		}
	}

	Point position(float age, int impactTick) {
		// Subtracting the value at phase makes both drifts zero at age 0, so each firefly starts
		// exactly at its origin.
		float driftX = amplitudeX * ((float) Math.sin(age * speed + phase) - (float) Math.sin(phase));
		float driftY = amplitudeY * ((float) Math.sin(age * speed * 0.63F + phase * 1.7F) - (float) Math.sin(phase * 1.7F));
		// Example with impactTick 70: age 65 gives progress 0.5, pull 0.125 and an arc of 5
		// pixels; at age 70 pull is 1 and the arc returns to about 0, so the point lands on the
		// target.
		float progress = Math.max(0.0F, Math.min(1.0F, (age - (impactTick - 10.0F)) / 10.0F));
		float pull = progress * progress * progress;
		float curve = (float) Math.sin(Math.PI * progress) * 5.0F;
		return new Point(targetX + (originX + driftX - targetX) * (1.0F - pull),
				targetY + (originY + driftY - targetY) * (1.0F - pull) + curve);
	}

	Point target() {
		return new Point(targetX, targetY);
	}

	record Point(float x, float y) {
	}
}
