// Stand-in for Minecraft's MultiPlayerGameMode: only whether the local player can be hurt.
package net.minecraft.client.multiplayer;

public final class MultiPlayerGameMode {
	private boolean creative;

	/** Stand-in only: survival when creative is false. */
	public MultiPlayerGameMode(boolean creative) {
		this.creative = creative;
	}

	public void setCreative(boolean creative) {
		this.creative = creative;
	}

	public boolean canHurtPlayer() {
		return !this.creative;
	}
}
