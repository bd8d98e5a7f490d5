// Stand-in for Wild Track's QueryStatus.
package dev.wakethewild.wildtrack.api.query;

public enum QueryStatus {
	COMPLETE, TRUNCATED, BUDGET_EXHAUSTED
}
