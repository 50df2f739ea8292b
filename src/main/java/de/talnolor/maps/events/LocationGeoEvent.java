package de.talnolor.maps.events;

import de.talnolor.data.Location;
import de.talnolor.maps.LocationParams;

/**
 * A click on a location marker: the location and the parameters its marker was added with.
 */
public class LocationGeoEvent extends GeoEvent {

    private final Location location;
    private final LocationParams locationParams;

    public LocationGeoEvent(Location location, LocationParams locationParams) {
        super(location.getGeoPoint());
        this.location = location;
        this.locationParams = locationParams;
    }

    public Location getLocation() {
        return location;
    }

    public LocationParams getLocationParams() {
        return locationParams;
    }
}
