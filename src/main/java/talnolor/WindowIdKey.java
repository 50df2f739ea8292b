/*
 * Wraps a view's WindowId so it can serve as a key. Two keys are equal when their WindowIds are
 * equal, and hashCode follows the WindowId.
 */
package talnolor;

import android.view.View;
import android.view.WindowId;

public final class WindowIdKey implements MarkerInterface2 {
    public final WindowId windowId;

    public WindowIdKey(View view) {
        this.windowId = view.getWindowId();
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof WindowIdKey && ((WindowIdKey) obj).windowId.equals(this.windowId);
    }

    @Override
    public final int hashCode() {
        return windowId.hashCode();
    }
}
