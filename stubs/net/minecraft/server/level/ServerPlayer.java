// Stand-in for Minecraft's ServerPlayer: a player in a level, with advancement progress and a
// connection that keeps every payload sent and passes it to the local client when one is attached.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public final Connection connection = new Connection();
	private final ServerLevel level;
	private final PlayerAdvancements advancements;

	/** Each UUID keeps its advancement progress on the server, across leaving and joining. */
	public ServerPlayer(ServerLevel level, UUID uuid) {
		super(uuid);
		this.level = level;
		this.advancements = level.getServer().playerAdvancements(uuid);
	}

	public ServerLevel level() {
		return this.level;
	}

	public PlayerAdvancements getAdvancements() {
		return this.advancements;
	}

	public static final class Connection {
		/** True when this process's client plays as this player. */
		public boolean localClient;
		public final List<CustomPacketPayload> sent = new ArrayList<>();

		public void receive(Identifier type, byte[] bytes) {
			this.sent.add(PayloadTypeRegistry.clientboundPlay().codec(type).decode(new RegistryFriendlyByteBuf(bytes)));
			if (this.localClient) ClientPlayNetworking.receive(type, bytes);
		}
	}
}
