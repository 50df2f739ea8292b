package talnolor;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.data.GeoPoint;

/**
 * The points of a line on the map, in order.
 */
public final class GeoLine {

    public final List<GeoPoint> points;

    /** A line through the given points; the list is kept as given. */
    public GeoLine(List<GeoPoint> points) {
        this.points = points;
    }

    /** A line of one point. */
    public GeoLine(GeoPoint point) {
        this.points = new ArrayList<>();
        this.points.add(point);
    }
}
