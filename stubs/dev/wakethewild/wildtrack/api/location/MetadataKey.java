// Stand-in for Wild Track's metadata key: names one typed value of a location.
package dev.wakethewild.wildtrack.api.location;

public record MetadataKey<T>(String name) {
}
