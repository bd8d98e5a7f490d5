// Stand-in for Wild Track's LocationCoverageReport.
package dev.wakethewild.wildtrack.api.query;

public record LocationCoverageReport(LocationCoverageStatus status, int chunks, int references) {
}
