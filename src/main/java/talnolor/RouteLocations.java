/*
 * Holds a route's geo points with a LineAppearance and an optional map of locations keyed by
 * integer id.
 */
package talnolor;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.List;
import java.util.Map;

public final class RouteLocations {
    public Map<Integer, Location> locationsById;
    public LineAppearance provider;
    public final List<GeoPoint> points;

    public RouteLocations(List<GeoPoint> list, LineAppearance provider) {
        this.points = list;
        this.provider = provider;
    }

    public final Location getFirstLocation() {
        Map<Integer, Location> map = this.locationsById;
        // Returns null when the map is unset or empty; otherwise it returns the entry under key 0,
        // which is still null if there is no key 0.
        if (map == null || map.size() <= 0) {
            return null;
        }
        return this.locationsById.get(0);
    }
}
