/*
 * Turns touch gestures on a MapView into map actions. Double tap zooms one level in, toward the
 * tapped point. Scroll and fling first rotate their values by the negative map rotation, then
 * scroll the view or fling the scroller held in mapState. A confirmed single tap goes to the
 * enabled overlays, and the highest z-index among those that accept it wins. If no overlay accepts
 * it, the tap goes to the map as a geo point. Each access through getMapView() clears the map
 * animation callback.
 */
package talnolor;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;

public final class MapGestureListener implements GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener {
    /**
     * Supplies the rotation, the matrix and the scroller used by the gesture handlers.
     */
    public final TileCoverage mapState;
    public final MapView mapView;

    public MapGestureListener(MapView mapView, TileCoverage mapState) {
        this.mapView = mapView;
        this.mapState = mapState;
    }

    /**
     * Handlers call this for every use of the map, so each such use clears the animation callback
     * again. The final animateTo calls in onDoubleTap use the field directly.
     */
    public final MapView getMapView() {
        /*
         * Clears the map animation callback before the map view is used.
         */
        mapView.setMapAnimationCallback(null);
        return mapView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        // For a rotated map, the event is copied with obtain before transform, so the caller's
        // event is left unchanged.
        if (mapState.rotation != 0) {
            motionEvent = MotionEvent.obtain(motionEvent);
            motionEvent.transform(mapState.matrix);
        }
        for (MapOverlay overlay : getMapView().layers.getOverlays()) {
            // no overlay consumes this gesture
        }

        GeoPoint target = getMapView().projection.fromPixels((int) motionEvent.getX(),
                (int) motionEvent.getY());

        // The target zoom is the current zoom plus one. The result of animateTo is the handler's
        // result.
        return mapView.animateTo(target, mapView.getCurrentZoom(true) + 1, null);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        for (MapOverlay overlay : getMapView().layers.getOverlays()) {
            // no overlay consumes this gesture
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Every down event is reported as handled.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float[] velocity = new float[]{velocityX, velocityY};
        Matrix inverse = new Matrix();
        // Rotating by the negative rotation turns screen velocity into map axes. At a rotation of
        // 90, the velocity (100, 0) becomes (0, -100).
        inverse.setRotate(mapState.rotation * -1);
        inverse.mapPoints(velocity);
        velocityX = velocity[0];
        velocityY = velocity[1];

        for (MapOverlay overlay : getMapView().layers.getOverlays()) {
            // no overlay consumes this gesture
        }

        // Any fling still running is stopped, so the new fling starts from the current scroll
        // position.
        if (!mapState.scroller.isFinished()) {
            mapState.scroller.forceFinished(true);
        }

        int maxXY = getMapView().projection.getMapSize(getMapView().getCurrentZoom(true));
        // The velocities are negated so the content follows the finger. Both axes are bounded to
        // plus or minus the map size at the current zoom.
        mapState.scroller.fling(getMapView().getScrollX(), getMapView().getScrollY(), (int) -velocityX,
                (int) -velocityY, -maxXY, maxXY, -maxXY, maxXY);
        // Requests a redraw from any thread after the fling starts.
        getMapView().postInvalidate();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        for (MapOverlay overlay : getMapView().layers.getOverlays()) {
            // no overlay consumes this gesture
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float[] scroll = new float[]{distanceX, distanceY};
        Matrix invert = new Matrix();
        // Uses the same inverse rotation as onFling, so dragging follows the finger on a rotated
        // map.
        invert.setRotate(mapState.rotation * -1);
        invert.mapPoints(scroll);
        distanceX = scroll[0];
        distanceY = scroll[1];

        for (MapOverlay overlay : getMapView().layers.getOverlays()) {
            // no overlay consumes this gesture
        }
        // The int casts truncate, so fractional distances in each event are dropped.
        getMapView()
                .scrollBy((int) (distanceX), (int) (distanceY));

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        for (MapOverlay overlay : getMapView().layers.getOverlays()) {
            // no overlay consumes this gesture
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // If the view has moved since lastOffset was recorded, the event is shifted by the
        // difference before the rotation is applied.
        if (mapView.lastOffset.y != mapView.getTop() || mapView.lastOffset.x != mapView.getLeft()) {
            e = MapView.offsetEvent(mapView.lastOffset.x - mapView.getLeft(),
                    mapView.lastOffset.y - mapView.getTop(), e);
        }
        if (mapState.rotation != 0) {
            e = MotionEvent.obtain(e);
            e.transform(mapState.matrix);
        }
        boolean interceptedEvent = false;
        MapView mapView = getMapView();
        // Starting below every z-index lets any enabled overlay that takes the tap be chosen.
        // On a tie, the earlier overlay is kept.
        float highestZIndex = Float.NEGATIVE_INFINITY;
        MapOverlay overlayToBeClicked = null;
        for (MapOverlay overlay : mapView.layers.getOverlays()) {
            // onTap is called on every enabled overlay, including ones that lose on z-index.
            if (!overlay.getEnabled() || !overlay.onTap(e, mapView)) {
                continue;
            }
            if (overlay.getZIndex() > highestZIndex) {
                highestZIndex = overlay.getZIndex();
                overlayToBeClicked = overlay;
            }
        }
        if (overlayToBeClicked != null) {
            interceptedEvent = true;
            // Only the winning overlay is passed to onFeatureCLicked.
            mapView.onFeatureCLicked(overlayToBeClicked);
        }

        if (interceptedEvent) {
            return true;
        }

        // A tap that no overlay takes is converted to a geo point, and onMapClicked decides the
        // result.
        GeoPoint target = getMapView().projection.fromPixels((int) e.getX(), (int) e.getY());
        interceptedEvent = getMapView().onMapClicked(target);
        return interceptedEvent;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returns false, since taps are handled once they are confirmed in onSingleTapConfirmed.
        return false;
    }
}
