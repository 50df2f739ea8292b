package talnolor;

import de.talnolor.data.GeoPoint;

public interface MapClickListenerApi {

    /** A tap on the map that no overlay took; true when it was consumed. */
    default boolean onMapClicked(GeoPoint point) {
        return false;
    }
}
