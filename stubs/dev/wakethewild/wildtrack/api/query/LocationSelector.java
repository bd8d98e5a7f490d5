// Stand-in for Wild Track's LocationSelector: location kinds, providers and structure tags wanted;
// an empty set takes any.
package dev.wakethewild.wildtrack.api.query;

import java.util.Set;

import net.minecraft.resources.Identifier;

public record LocationSelector(Set<Identifier> kinds, Set<Identifier> providers, Set<Identifier> tags) {
}
