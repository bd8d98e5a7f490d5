// Stand-in for Minecraft's LivingEntity: the health, armour and air values the HUD reads.
package net.minecraft.world.entity;

import java.util.UUID;

public class LivingEntity extends Entity {
	private float health = 20.0F;
	private float maxHealth = 20.0F;
	private float absorption;
	private int armor;
	private int airSupply = 300;
	private boolean underWater;

	public LivingEntity(UUID uuid) {
		super(uuid);
	}

	public float getHealth() {
		return this.health;
	}

	public float getMaxHealth() {
		return this.maxHealth;
	}

	/**
	 * Stores health unclamped, whereas Minecraft's setHealth clamps it between zero and max
	 * health.
	 */
	public void setHealth(float health, float maxHealth) {
		this.health = health;
		this.maxHealth = maxHealth;
	}

	public float getAbsorptionAmount() {
		return this.absorption;
	}

	public void setAbsorptionAmount(float absorption) {
		this.absorption = absorption;
	}

	public int getArmorValue() {
		return this.armor;
	}

	public void setArmorValue(int armor) {
		this.armor = armor;
	}

	public boolean isUnderWater() {
		return this.underWater;
	}

	public int getAirSupply() {
		return this.airSupply;
	}

	public int getMaxAirSupply() {
		return 300;
	}

	public void setUnderWater(boolean underWater, int airSupply) {
		this.underWater = underWater;
		this.airSupply = airSupply;
	}

	public boolean showVehicleHealth() {
		return true;
	}
}
