// Stand-in for Fabric API's ClientPlayNetworking: decodes a payload's bytes and calls the
// receiver held for its type.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ClientPlayNetworking() {
	}

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	/** The client end of the connection: a payload without a receiver is dropped. */
	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void receive(Identifier type, byte[] bytes) {
		PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(type);
		StreamCodec<RegistryFriendlyByteBuf, T> codec = PayloadTypeRegistry.clientboundPlay().codec(type);
		if (handler == null || codec == null) return;
		T payload = codec.decode(new RegistryFriendlyByteBuf(bytes));
		handler.receive(payload, Minecraft::getInstance);
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	/**
	 * This Context gives only client(), while Fabric's also gives the player and a response
	 * sender.
	 */
	@FunctionalInterface
	public interface Context {
		Minecraft client();
	}
}
