/*
 * Stand-in for the vendor map SDK's renderer internals (the tile map view of de.talnolor.haconmap):
 * only the members the app calls, doing the plain work that lets the code run.
 */
package talnolor;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import de.talnolor.haconmap.view.MapView;

/** One layer drawn by {@link MapView}; layers with a higher z-index are drawn later. */
public abstract class MapOverlay {
    public boolean visible = true;
    public float zIndex;

    public boolean getEnabled() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void draw(Canvas canvas, MapView mapView) {
    }

    public void drawOnTop(Canvas canvas, MapView mapView) {
    }

    public boolean onTap(MotionEvent event, MapView mapView) {
        return false;
    }

    public boolean onTouch(MotionEvent event, MapView mapView) {
        return false;
    }

    public boolean onKeyDown(MapView mapView, int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(MapView mapView, int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onTrackballEvent(MapView mapView, MotionEvent event) {
        return false;
    }

    public void onAttach() {
    }

    public void onRemove() {
    }

    public void show() {
        visible = true;
    }

    public void hide() {
        visible = false;
    }

    public void detach() {
    }

    /** Makes the overlay load and show its content again. */
    public void initialize() {
        show();
    }

    /** Marks the overlay's content as no longer valid: it is hidden and lets go of what it loaded. */
    public void invalidate() {
        visible = false;
        release();
    }

    /** Lets go of what the overlay loaded. */
    public void release() {
        detach();
    }
}
