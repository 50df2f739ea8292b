package de.talnolor.maps.events;

import de.talnolor.data.GeoPoint;

import talnolor.MapEvent;

/**
 * Abstract class for geographical related events of a map view
 */

@SuppressWarnings("common-java:DuplicatedBlocks")
public abstract class GeoEvent extends MapEvent {

    /**
     * Public and final: set once at construction and read directly or through getGeoPoint.
     */
    public final GeoPoint geoPoint;

    public GeoEvent(GeoPoint geoPoint) {
        this.geoPoint = geoPoint;
    }

    /**
     * Get the point at which the event took place
     *
     * @return The geographical point of the event
     */
    public GeoPoint getGeoPoint() {
        return this.geoPoint;
    }
}
