/*
 * Supplies a fixed rectangle as a transition's epicenter; a null or empty rectangle yields no
 * epicenter.
 */
package talnolor;

import android.graphics.Rect;
import android.transition.Transition;

public final class EpicenterRectCallback extends Transition.EpicenterCallback {

    public final Rect epicenterRect;

    public EpicenterRectCallback(Rect rect) {
        epicenterRect = rect;
    }

    @Override
    public final Rect onGetEpicenter(Transition transition) {
        return (epicenterRect == null || epicenterRect.isEmpty()) ? null : epicenterRect;
    }
}
