// Stand-in for Wild Track's QueryGeometryMode: test the area against the whole envelope or the fragments.
package dev.wakethewild.wildtrack.api.query;

public enum QueryGeometryMode {
	ENVELOPE, FRAGMENTS
}
