// Stand-in for Wild Track's LocationQuery: an area and the limits of a location search.
package dev.wakethewild.wildtrack.api.query;

import java.util.Set;

import dev.wakethewild.wildtrack.api.knowledge.Completeness;
import net.minecraft.world.phys.AABB;

public record LocationQuery(QueryGeometryMode geometryMode, LocationSelector selector, AABB area,
		Set<Completeness> acceptedCompleteness, double minimumConfidence, int limit, int candidateBudget) {
	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		private QueryGeometryMode geometryMode = QueryGeometryMode.ENVELOPE;
		private LocationSelector selector = new LocationSelector(Set.of(), Set.of(), Set.of());
		private AABB area;
		private Set<Completeness> acceptedCompleteness = Set.of(Completeness.values());
		private double minimumConfidence;
		private int limit = Integer.MAX_VALUE;
		private int candidateBudget = Integer.MAX_VALUE;

		public Builder geometryMode(QueryGeometryMode mode) {
			this.geometryMode = mode;
			return this;
		}

		public Builder selector(LocationSelector selector) {
			this.selector = selector;
			return this;
		}

		public Builder intersecting(AABB area) {
			this.area = area;
			return this;
		}

		public Builder acceptedCompleteness(Set<Completeness> accepted) {
			this.acceptedCompleteness = accepted;
			return this;
		}

		public Builder minimumConfidence(double confidence) {
			this.minimumConfidence = confidence;
			return this;
		}

		public Builder limit(int limit) {
			this.limit = limit;
			return this;
		}

		public Builder candidateBudget(int budget) {
			this.candidateBudget = budget;
			return this;
		}

		public LocationQuery build() {
			return new LocationQuery(this.geometryMode, this.selector, this.area, this.acceptedCompleteness,
					this.minimumConfidence, this.limit, this.candidateBudget);
		}
	}
}
