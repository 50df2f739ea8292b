/*
 * Stand-in for the vendor map SDK's renderer internals (the tile map view of de.talnolor.haconmap):
 * only the members the app calls, doing the plain work that lets the code run.
 */
package talnolor;

/** Listener for taps on markers of the map view. */
public interface MarkerClickListenerApi {
    /** A tap on a marker's overlay; true when it was consumed. */
    default boolean onMarkerClicked(MapOverlay overlay) {
        return false;
    }
}
