// Stand-in for Minecraft's PlayerList: the players online, who join and leave.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

import org.jspecify.annotations.Nullable;

public final class PlayerList {
	private final List<ServerPlayer> players = new ArrayList<>();

	/**
	 * Returns a copy, unlike Minecraft, which returns its live list.
	 */
	public List<ServerPlayer> getPlayers() {
		return List.copyOf(this.players);
	}

	public @Nullable ServerPlayer getPlayer(UUID id) {
		return this.players.stream().filter(player -> player.getUUID().equals(id)).findFirst().orElse(null);
	}

	public void add(ServerPlayer player) {
		this.players.add(player);
	}

	public void remove(ServerPlayer player) {
		this.players.remove(player);
	}
}
