/*
 * Stand-in for the vendor map SDK's renderer internals (the tile map view of de.talnolor.haconmap):
 * only the members the app calls, doing the plain work that lets the code run.
 */
package talnolor;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;

/** Reports a finger held still on the map as a long click. */
public final class LongPressHandler {
    public final MapView mapView;
    private float downX, downY;
    private long downTime = -1;

    public LongPressHandler(MapView mapView) {
        this.mapView = mapView;
    }

    public void onTouchEvent(MotionEvent event, MapLongClickListenerApi listener) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(mapView.getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop || event.getPointerCount() > 1) {
                    downTime = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (downTime >= 0 && event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout() && listener != null) {
                    GeoPoint point = mapView.projection.fromPixels(event.getX(), event.getY());
                    if (point != null) {
                        listener.onMapLongClicked(point);
                    }
                }
                downTime = -1;
                break;
            default:
                downTime = -1;
        }
    }
}
