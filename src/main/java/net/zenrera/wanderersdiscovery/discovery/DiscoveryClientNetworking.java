/*
 * Registers client handlers. State packets move DiscoveryClientState and DiscoveryHud into or out
 * of a location, and sync packets pass their replace flag and discovery list to
 * DiscoveryClientState. A disconnect resets the HUD session and clears the client state.
 */
package net.zenrera.wanderersdiscovery.discovery;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.zenrera.wanderersdiscovery.client.DiscoveryClientState;
import net.zenrera.wanderersdiscovery.client.DiscoveryHud;
import net.zenrera.wanderersdiscovery.network.payload.DiscoveryStatePayload;
import net.zenrera.wanderersdiscovery.network.payload.DiscoverySyncPayload;

public final class DiscoveryClientNetworking {
	private DiscoveryClientNetworking() {
	}

	public static void register() {
		ClientPlayNetworking.registerGlobalReceiver(DiscoveryStatePayload.TYPE, (payload, context) -> {
			// A packet marked as not inside ends the current location in both the client state and
			// the HUD, then returns before the enter path runs.
			if (!payload.inside()) {
				DiscoveryClientState.leave();
				DiscoveryHud.leaveLocation();
				return;
			}
			DiscoveryClientState.enter(payload.discoveryTypeId(), payload.suppressesCaveAmbience());
			DiscoveryHud.enterLocation(payload);
		});
		ClientPlayNetworking.registerGlobalReceiver(DiscoverySyncPayload.TYPE, (payload, context) ->
			DiscoveryClientState.synchronize(payload.replace(), payload.discoveries())
		);
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
			DiscoveryHud.resetSession();
			DiscoveryClientState.clear();
		});
	}
}
