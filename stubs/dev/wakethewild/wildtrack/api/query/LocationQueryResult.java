// Stand-in for Wild Track's LocationQueryResult.
package dev.wakethewild.wildtrack.api.query;

import java.util.List;

import dev.wakethewild.wildtrack.api.location.LocationSnapshot;

public record LocationQueryResult(QueryStatus status, List<LocationSnapshot> locations) {
}
