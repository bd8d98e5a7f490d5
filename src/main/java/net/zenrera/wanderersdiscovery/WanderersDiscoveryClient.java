/*
 * Client entry point that loads the client config first and then adds a "wdconfig" client command
 * that opens the config screen. It then registers client networking, hooks the HUD's per-tick
 * update to the end of each client tick, and draws the HUD after the vanilla hotbar element.
 */
package net.zenrera.wanderersdiscovery;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.loader.api.FabricLoader;
import net.zenrera.wanderersdiscovery.client.DiscoveryConfigScreen;
import net.zenrera.wanderersdiscovery.client.DiscoveryHud;
import net.zenrera.wanderersdiscovery.client.config.DiscoveryClientConfig;
import net.zenrera.wanderersdiscovery.discovery.DiscoveryClientNetworking;
import net.minecraft.client.Minecraft;

public final class WanderersDiscoveryClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// The config is initialized before any other client hook is registered, so later callbacks
		// can read it; the file sits in the game's config directory.
		DiscoveryClientConfig.initialize(FabricLoader.getInstance().getConfigDir().resolve("wanderers_discovery.json"));
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
				dispatcher.register(ClientCommands.literal("wdconfig").executes(context -> {
					Minecraft client = context.getSource().getClient();
					// Opening the screen is handed to client.execute so it runs on the client
					// thread, and the currently open screen is passed in as the config screen's
					// parent.
					client.execute(() -> client.gui.setScreen(new DiscoveryConfigScreen(client.gui.screen())));
					return 1;
				}))
		);
		DiscoveryClientNetworking.register();
		ClientTickEvents.END_CLIENT_TICK.register(DiscoveryHud::tick);
		// Attaching after HOTBAR makes the discovery HUD draw on top of the hotbar.
		HudElementRegistry.attachElementAfter(VanillaHudElements.HOTBAR, WanderersDiscovery.id("discovery_hud"), DiscoveryHud::render);
	}
}
