package net.zenrera.wanderersdiscovery.api;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** One discovered location as a map mod draws it: where it is, its display name and its icon. */
public record DiscoveryMapMarker(
	String identity,
	String discoveryTypeId,
	String dimensionId,
	int x,
	int y,
	int z,
	Component name,
	Identifier icon
) {
}
