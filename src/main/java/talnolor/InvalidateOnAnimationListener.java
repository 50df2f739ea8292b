/*
 * On every animation frame, invalidates the parent of the controller's outer view so that the
 * parent redraws. The host is stored as an AnimatedView and cast back to AnimationHost.Controller
 * when used.
 */
package talnolor;

import android.animation.ValueAnimator;
import android.view.View;

public final class InvalidateOnAnimationListener implements ValueAnimator.AnimatorUpdateListener
{
    public final AnimatedView host;

    public InvalidateOnAnimationListener(final AnimationHost.Controller host, final View view) {
        this.host = host;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        ((View)((AnimationHost.Controller) this.host).outer.view.getParent()).invalidate();
    }
}
