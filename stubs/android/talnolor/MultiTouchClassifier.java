/*
 * Stand-in for the vendor map SDK's renderer internals (the tile map view of de.talnolor.haconmap):
 * only the members the app calls, doing the plain work that lets the code run.
 */
package talnolor;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Records the positions of the first two pointers of a gesture; MapView classifies the gesture from them. */
public final class MultiTouchClassifier {
    public static final int FIRST_POINTER = 0;
    public static final int SECOND_POINTER = 1;

    public final Map<Integer, List<MotionEvent.PointerCoords>> pointerHistory = new HashMap<>();
    /** 1 = zoom, 2 = rotation, 3 = not decided yet. */
    public int mode = 3;

    public void addPointerCoords(MotionEvent event, int pointerIndex) {
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        event.getPointerCoords(pointerIndex, coords);
        List<MotionEvent.PointerCoords> history = pointerHistory.get(pointerIndex);
        if (history == null) {
            history = new ArrayList<>();
            pointerHistory.put(pointerIndex, history);
        }
        history.add(coords);
    }

    /** The angle in degrees of the line from the first to the second pointer. */
    public static double angle(MotionEvent.PointerCoords first, MotionEvent.PointerCoords second) {
        return Math.toDegrees(Math.atan2(second.y - first.y, second.x - first.x));
    }
}
