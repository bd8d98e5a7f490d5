// Stand-in for Fabric Loader's FabricLoader: the game folder is the run folder, or the
// fabric.gameDir system property when set.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	private FabricLoader() {
	}

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public Path getGameDir() {
		return Path.of(System.getProperty("fabric.gameDir", System.getProperty("user.dir")));
	}

	public Path getConfigDir() {
		return getGameDir().resolve("config");
	}
}
