// Stand-in for Wild Track's BlockSearchStatus.
package dev.wakethewild.wildtrack.api.query;

public enum BlockSearchStatus {
	COMPLETE, TOO_LARGE, BUDGET_EXHAUSTED, UNLOADED
}
