package talnolor;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.List;
import java.util.Map;

/**
 * One part of a {@link Polyline}: its points, drawn in one style, and the locations that belong to
 * some of its points (by point index).
 */
public final class StyledPolyline {
    public final List<GeoPoint> points;
    public final LineAppearance style;
    public Map<Integer, Location> locations;

    public StyledPolyline(List<GeoPoint> points, LineAppearance style) {
        this.points = points;
        this.style = style;
    }
}
