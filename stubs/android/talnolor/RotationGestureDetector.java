/*
 * Stand-in for the vendor map SDK's renderer internals (the tile map view of de.talnolor.haconmap):
 * only the members the app calls, doing the plain work that lets the code run.
 */
package talnolor;

import android.content.Context;
import android.view.MotionEvent;

/** Finger distances and pressure of a two-finger gesture, kept for MapView's rotation handling. */
public final class RotationGestureDetector {
    public final Object listener;
    public boolean inProgress;
    public boolean sloppyGesture;
    public MotionEvent previousEvent;
    public float previousFingerDiffX, previousFingerDiffY;
    public float currentFingerDiffX, currentFingerDiffY;
    public float previousPressure = 1f, currentPressure = 1f;

    public RotationGestureDetector(Context context, Object listener) {
        this.listener = listener;
    }

    public void resetState() {
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        inProgress = false;
    }

    public void updateStateByEvent(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return;
        }
        MotionEvent prev = previousEvent;
        if (prev != null && prev.getPointerCount() >= 2) {
            previousFingerDiffX = prev.getX(1) - prev.getX(0);
            previousFingerDiffY = prev.getY(1) - prev.getY(0);
            previousPressure = prev.getPressure(0) + prev.getPressure(1);
        }
        currentFingerDiffX = event.getX(1) - event.getX(0);
        currentFingerDiffY = event.getY(1) - event.getY(0);
        currentPressure = event.getPressure(0) + event.getPressure(1);
        if (prev == null) {
            previousFingerDiffX = currentFingerDiffX;
            previousFingerDiffY = currentFingerDiffY;
            previousPressure = currentPressure;
        }
    }

    /** A gesture is sloppy while fewer than two fingers are down. */
    public boolean isSloppyGesture(MotionEvent event) {
        return event.getPointerCount() < 2;
    }
}
