// Stand-in for Wild Track's LocationCoverageStatus.
package dev.wakethewild.wildtrack.api.query;

public enum LocationCoverageStatus {
	AVAILABLE, UNLOADED, OVER_BUDGET
}
