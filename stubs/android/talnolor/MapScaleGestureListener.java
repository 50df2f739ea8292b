/*
 * Stand-in for the vendor map SDK's renderer internals (the tile map view of de.talnolor.haconmap):
 * only the members the app calls, doing the plain work that lets the code run.
 */
package talnolor;

import android.view.ScaleGestureDetector;

import de.talnolor.haconmap.view.MapView;

/** Pinch zoom: scales the transform while pinching and snaps to a zoom level at the end. */
public final class MapScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final MapView mapView;
    public final TileCoverage transform;

    public MapScaleGestureListener(MapView mapView, TileCoverage transform) {
        this.mapView = mapView;
        this.transform = transform;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        transform.scale *= detector.getScaleFactor();
        transform.offsetX = detector.getFocusX() - mapView.getWidth() / 2f;
        transform.offsetY = detector.getFocusY() - mapView.getHeight() / 2f;
        transform.needsRecompute = true;
        mapView.postInvalidate();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        int steps = (int) Math.round(Math.log(transform.scale) / Math.log(2));
        transform.scale = 1f;
        transform.offsetX = 0;
        transform.offsetY = 0;
        mapView.setZoom(mapView.getCurrentZoom(false) + steps, true);
        mapView.cameraChangePending = true;
        mapView.notifyCameraChange();
        mapView.postInvalidate();
    }
}
