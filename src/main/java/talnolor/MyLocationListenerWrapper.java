/*
 * Keeps the marker rotation helper's location listener in a final field, set once after the d34
 * superclass constructor runs.
 */
package talnolor;

import de.talnolor.googlemap.component.GoogleMapMyLocationMarkerRotationHelper;

/**
 * Holds the location listener of the marker rotation helper.
 */
public final class MyLocationListenerWrapper extends d34 {
    
    public final GoogleMapMyLocationMarkerRotationHelper.LocationChangeListener rotationHelper;
    
    public MyLocationListenerWrapper(final GoogleMapMyLocationMarkerRotationHelper.LocationChangeListener rotationHelper) {
        super();
        this.rotationHelper = rotationHelper;
    }
}
