// Stand-in for Mod Menu's ModMenuApi: the modmenu entry point a mod offers its config screen by.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
	/** No config screen unless the mod gives one. */
	default ConfigScreenFactory<?> getModConfigScreenFactory() {
		return parent -> null;
	}
}
