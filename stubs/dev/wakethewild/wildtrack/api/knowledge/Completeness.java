// Stand-in for Wild Track's Completeness: whether everything about a location is known.
package dev.wakethewild.wildtrack.api.knowledge;

public enum Completeness {
	COMPLETE, PARTIAL
}
