/*
 * Holds the event that map integrations subscribe to for updates to the discovery marker list.
 */
package net.zenrera.wanderersdiscovery.api;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;

/** Map-integration hooks. */
public final class DiscoveryMapEvents {
	public static final Event<MarkersChanged> MARKERS_CHANGED = EventFactory.createArrayBacked(
			MarkersChanged.class,
			listeners -> markers -> {
				for (MarkersChanged listener : listeners) listener.onMarkersChanged(markers);
			}
	);

	private DiscoveryMapEvents() {
	}

	@FunctionalInterface
	public interface MarkersChanged {
		void onMarkersChanged(List<DiscoveryMapMarker> markers);
	}
}
