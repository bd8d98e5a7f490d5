// Stand-in for Wild Track's location metadata: typed values by key.
package dev.wakethewild.wildtrack.api.location;

import java.util.Map;
import java.util.Optional;

public record LocationMetadata(Map<MetadataKey<?>, Object> values) {
	@SuppressWarnings("unchecked")
	public <T> Optional<T> get(MetadataKey<T> key) {
		return Optional.ofNullable((T) this.values.get(key));
	}
}
