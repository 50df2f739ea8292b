/*
 * Stand-in for the vendor map SDK's renderer internals (the tile map view of de.talnolor.haconmap):
 * only the members the app calls, doing the plain work that lets the code run.
 */
package talnolor;

import de.talnolor.haconmap.view.MapView;

/** State of a two-finger rotation; MapView applies the rotation to the transform. */
public final class RotationListener {
    public final MapView mapView;
    public final TileCoverage transform;
    public boolean rotationAllowed;
    public boolean rotationStarting;

    public RotationListener(MapView mapView, TileCoverage transform) {
        this.mapView = mapView;
        this.transform = transform;
    }
}
