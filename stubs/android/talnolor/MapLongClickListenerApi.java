/*
 * Stand-in for the vendor map SDK's renderer internals (the tile map view of de.talnolor.haconmap):
 * only the members the app calls, doing the plain work that lets the code run.
 */
package talnolor;

import de.talnolor.data.GeoPoint;

/** Listener for long clicks on the map view. */
public interface MapLongClickListenerApi {
    default void onMapLongClicked(GeoPoint point) {
    }
}
