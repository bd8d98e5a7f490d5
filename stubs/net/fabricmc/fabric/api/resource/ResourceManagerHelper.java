// Stand-in for Fabric API's ResourceManagerHelper: keeps the reload listeners of each pack type.
package net.fabricmc.fabric.api.resource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.packs.PackType;

public final class ResourceManagerHelper {
	private static final Map<PackType, ResourceManagerHelper> HELPERS = new EnumMap<>(PackType.class);
	private final List<SimpleSynchronousResourceReloadListener> listeners = new ArrayList<>();

	private ResourceManagerHelper() {
	}

	public static ResourceManagerHelper get(PackType type) {
		return HELPERS.computeIfAbsent(type, ignored -> new ResourceManagerHelper());
	}

	public void registerReloadListener(SimpleSynchronousResourceReloadListener listener) {
		// A repeated id throws here, while Fabric only logs a warning and skips the listener.
		if (this.listeners.stream().anyMatch(other -> other.getFabricId().equals(listener.getFabricId()))) {
			throw new IllegalStateException("Listener " + listener.getFabricId() + " is already registered");
		}
		this.listeners.add(listener);
	}

	public List<SimpleSynchronousResourceReloadListener> listeners() {
		return List.copyOf(this.listeners);
	}
}
