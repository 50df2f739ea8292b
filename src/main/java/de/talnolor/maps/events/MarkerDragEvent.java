package de.talnolor.maps.events;

import de.talnolor.data.GeoPoint;

/**
 * A marker was dragged to a new point.
 */
public class MarkerDragEvent extends GeoEvent {

    public MarkerDragEvent(GeoPoint geoPoint) {
        super(geoPoint);
    }
}
