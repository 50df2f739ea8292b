/*
 * Stand-in for the vendor map SDK's renderer internals (the tile map view of de.talnolor.haconmap):
 * only the members the app calls, doing the plain work that lets the code run.
 */
package talnolor;

/** Listener for taps on a GeoJSON geometry of the map view. */
public interface GeometryClickListenerApi {
    void onGeometryClicked(GeoJsonOverlay overlay);
}
