/*
 * Stand-in for the vendor map SDK's renderer internals (the tile map view of de.talnolor.haconmap):
 * only the members the app calls, doing the plain work that lets the code run.
 */
package talnolor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import de.talnolor.haconmap.view.MapView;

/** Redraws the map view when a tile has been loaded (message 0) or cached (2); a failure (1) changes nothing. */
public final class MapHandler extends Handler {
    public final MapView mapView;

    public MapHandler(MapView mapView) {
        super(Looper.getMainLooper());
        this.mapView = mapView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            mapView.invalidate();
        }
    }
}
