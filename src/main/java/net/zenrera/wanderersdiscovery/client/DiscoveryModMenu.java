/*
 * Registers with Mod Menu a factory that builds a DiscoveryConfigScreen through its constructor.
 */
package net.zenrera.wanderersdiscovery.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class DiscoveryModMenu implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return DiscoveryConfigScreen::new;
	}
}
