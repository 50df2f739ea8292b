/*
 * Pairs a vector of stop locations with a polyline.
 */
package talnolor;

import de.talnolor.data.Location;

import java.util.Vector;

public final class JourneyStops {
    public Vector<Location> locations;
    public Polyline details;
}
