/*
 * Listens for the end of a bottom-bar animation and then clears the currentAnimator reference on
 * the HideBottomViewOnScrollBehavior, so the behavior stops holding an animator that has finished.
 */
package talnolor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

public final class BottomBarAnimatorListener extends AnimatorListenerAdapter {
    public final HideBottomViewOnScrollBehavior behavior;

    public BottomBarAnimatorListener(HideBottomViewOnScrollBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.behavior.currentAnimator = null;
    }
}
