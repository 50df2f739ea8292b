package talnolor;

import de.talnolor.data.GeoPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * The drawn route of a section: one or more styled lines, in order. The flags tell whether the
 * server can deliver the route description and the full route on request.
 */
public final class Polyline {

    /** Collects the lines of a polyline before it is built. */
    public static final class Builder {
        public final List<StyledPolyline> parts = new ArrayList<>();
        public List<DataGraph> viewAlternatives;
    }

    /** The server can deliver a description (navigation elements) of this route. */
    public boolean getDescr;

    /** The server can deliver the full polyline of this route. */
    public boolean getPoly;

    private final List<StyledPolyline> parts;

    public Polyline(Builder builder) {
        this.parts = Collections.unmodifiableList(new ArrayList<>(builder.parts));
    }

    public List<StyledPolyline> getParts() {
        return parts;
    }

    /** All points of all lines, in order; a new list on each call. */
    public Vector<GeoPoint> getAllPoints() {
        Vector<GeoPoint> points = new Vector<>();
        for (StyledPolyline part : parts) {
            points.addAll(part.points);
        }
        return points;
    }

    /** Same as {@link #getAllPoints()}. */
    public Vector<GeoPoint> getPoints() {
        return getAllPoints();
    }
}
