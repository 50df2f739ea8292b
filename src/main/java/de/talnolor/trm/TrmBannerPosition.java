/*
 * Banner and popup slots per screen: each constant pairs a screen with a placement (top, bottom or
 * pop). trmFormat turns a slot into lower-case "screen:placement" text.
 */
package de.talnolor.trm;

public enum TrmBannerPosition {
    CONNECTION_REQUEST_TOP,
    CONNECTION_REQUEST_BOTTOM,
    CONNECTION_REQUEST_POP,
    CONNECTION_OVERVIEW_TOP,
    CONNECTION_OVERVIEW_BOTTOM,
    CONNECTION_OVERVIEW_POP,
    CONNECTION_DETAILS_TOP,
    CONNECTION_DETAILS_BOTTOM,
    CONNECTION_DETAILS_POP,
    DEPARTURE_REQUEST_TOP,
    DEPARTURE_REQUEST_BOTTOM,
    DEPARTURE_REQUEST_POP,
    DEPARTURE_RESULTS_TOP,
    DEPARTURE_RESULTS_BOTTOM,
    DEPARTURE_RESULTS_POP,
    MOBILITY_MAP_TOP,
    MOBILITY_MAP_BOTTOM,
    MOBILITY_MAP_POP,
    NAVIGATION_DRAWER_TOP,
    NAVIGATION_DRAWER_BOTTOM,
    JOURNEY_DETAILS_TOP,
    JOURNEY_DETAILS_BOTTOM,
    JOURNEY_DETAILS_POP,
    LOCATION_DETAILS_TOP,
    LOCATION_DETAILS_BOTTOM,
    LOCATION_DETAILS_POP,
    HOME_TOP,
    HOME_BOTTOM,
    HOME_POP;

    /**
     * Splits at the last underscore, so CONNECTION_REQUEST_TOP becomes "connection_request:top"
     * and HOME_POP becomes "home:pop". Every constant contains an underscore, so the index is
     * never -1.
     */
    public String trmFormat() {
        String raw = toString();

        int lastUnderscore = raw.lastIndexOf('_');

        String part1 = raw.substring(0, lastUnderscore).toLowerCase();
        String part2 = raw.substring(lastUnderscore + 1).toLowerCase();

        return part1 + ":" + part2;
    }
}
