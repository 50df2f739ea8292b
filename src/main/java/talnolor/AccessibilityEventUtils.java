/*
 * Static pass-throughs that read and write an accessibility event's content change type flags,
 * delegating directly to the event.
 */
package talnolor;

import android.view.accessibility.AccessibilityEvent;

public final class AccessibilityEventUtils {
    public static int getContentChangeTypes(AccessibilityEvent event) {
        return event.getContentChangeTypes();
    }

    public static void setContentChangeTypes(AccessibilityEvent event, int types) {
        event.setContentChangeTypes(types);
    }
}
