// Stand-in for Fabric API's ServerPlayNetworking: encodes the payload with its registered codec
// and hands the bytes to the player's connection.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
	private ServerPlayNetworking() {
	}

	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		Identifier type = payload.type().id();
		StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec = PayloadTypeRegistry.clientboundPlay().codec(type);
		if (codec == null) throw new IllegalArgumentException("Unregistered payload type " + type);
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
		codec.encode(buffer, payload);
		player.connection.receive(type, buffer.toByteArray());
	}
}
