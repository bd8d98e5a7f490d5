// Stand-in for Minecraft's Entity: a UUID, a position and the entity ridden.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;

import org.jspecify.annotations.Nullable;

public class Entity {
	private final UUID uuid;
	private double x;
	private double y;
	private double z;
	private @Nullable Entity vehicle;

	public Entity(UUID uuid) {
		this.uuid = uuid;
	}

	public UUID getUUID() {
		return this.uuid;
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public BlockPos blockPosition() {
		return BlockPos.containing(this.x, this.y, this.z);
	}

	public @Nullable Entity getVehicle() {
		return this.vehicle;
	}

	/**
	 * Sets the vehicle unchecked, whereas Minecraft checks the ride and returns a boolean.
	 */
	public void startRiding(@Nullable Entity vehicle) {
		this.vehicle = vehicle;
	}
}
