/*
 * When an animation ends, calls q on the stored transition and then detaches itself from that
 * animator, so it fires only once per animator.
 */
package talnolor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class TransitionEndListener extends AnimatorListenerAdapter {
    public final androidx.transition.n transition;

    public TransitionEndListener(androidx.transition.n transition) {
        this.transition = transition;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        transition.q();
        animator.removeListener(this);
    }
}
