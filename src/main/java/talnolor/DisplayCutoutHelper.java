/*
 * Returns the bounding rectangle of a display cutout on the top edge; the platform gives an empty
 * rectangle when there is none.
 */
package talnolor;

import android.graphics.Rect;
import android.view.DisplayCutout;

public final class DisplayCutoutHelper {
    public static Rect getTopCutoutBounds(DisplayCutout cutout) {
        return cutout.getBoundingRectTop();
    }
}
