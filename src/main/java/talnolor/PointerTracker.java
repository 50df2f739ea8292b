/*
 * Keeps, for each pointer index, the list of coordinates recorded from motion events, and computes
 * the direction from one point to another in degrees.
 */
package talnolor;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PointerTracker {
    /**
     * History keys for pointer indices 0 and 1, formed the same way recordPointer forms its keys.
     */
    public static final String POINTER_KEY_FIRST;
    public static final String POINTER_KEY_SECOND;
    public HashMap<String, List<MotionEvent.PointerCoords>> pointerHistory = new HashMap<>();
    public int maxPointers = 3;

    static {
        POINTER_KEY_FIRST = Integer.toString(0);
        POINTER_KEY_SECOND = Integer.toString(1);
    }

    public static double angleBetween(MotionEvent.PointerCoords pointerCoords, MotionEvent.PointerCoords pointerCoords2) {
        // Negative angles are shifted up by 360: from (0,0) to (0,-1) atan2 gives -90, which
        // becomes 270.
        double degrees = Math.toDegrees(Math.atan2(pointerCoords2.y - pointerCoords.y, pointerCoords2.x - pointerCoords.x));
        return degrees < 0.0d ? degrees + 360.0d : degrees;
    }

    public final void recordPointer(MotionEvent motionEvent, int pointerIndex) {
        // Keys are the pointer index, not the pointer id, so a pointer whose index changes between
        // events lands in a different list.
        String key = Integer.toString(pointerIndex);
        List<MotionEvent.PointerCoords> list = this.pointerHistory.get(key);
        if (list == null) {
            list = new ArrayList<>();
        }
        MotionEvent.PointerCoords pointerCoords = new MotionEvent.PointerCoords();
        motionEvent.getPointerCoords(pointerIndex, pointerCoords);
        list.add(pointerCoords);
        // put is needed for a new list and stores the same list again for an existing one; each
        // call appends one fresh copy of the coordinates, and lists are never trimmed here.
        this.pointerHistory.put(key, list);
    }
}
