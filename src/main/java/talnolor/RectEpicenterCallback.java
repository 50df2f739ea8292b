/*
 * Supplies a fixed rectangle as the epicenter of a transition. onGetEpicenter returns the very
 * Rect given to the constructor, so later changes to that Rect show up in the transition.
 */
package talnolor;

import android.graphics.Rect;
import android.transition.Transition;

public final class RectEpicenterCallback extends Transition.EpicenterCallback {
    public final Rect epicenterRect;

    public RectEpicenterCallback(Rect rect) {
        this.epicenterRect = rect;
    }

    @Override
    public final Rect onGetEpicenter(Transition transition) {
        return this.epicenterRect;
    }
}
