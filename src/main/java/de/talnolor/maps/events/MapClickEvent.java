package de.talnolor.maps.events;

import de.talnolor.data.GeoPoint;

/**
 * A click on the map itself (not on a marker or shape).
 */
public class MapClickEvent extends GeoEvent {

    public MapClickEvent(GeoPoint geoPoint) {
        super(geoPoint);
    }
}
