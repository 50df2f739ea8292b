package talnolor;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

/**
 * OnTouchListener, that dispatches touch events to a GestureDetector if the view is in the
 * checked state
 */
public final class CheckedGestureTouchListener implements View.OnTouchListener {

    public final GestureDetector gestureDetector;

    /**
     * The gesture detector is shared for the lifetime of this listener.
     */
    public CheckedGestureTouchListener(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    /**
     * The view must implement Checkable or the cast throws; unchecked views return false so the
     * event continues to the view's normal handling.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (((Checkable) view).isChecked()) {
            return gestureDetector.onTouchEvent(motionEvent);
        } else {
            return false;
        }
    }

}
