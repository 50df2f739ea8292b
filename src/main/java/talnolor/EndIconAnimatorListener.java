/*
 * Animator listener that makes the end icon visible when an animation starts.
 */
package talnolor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class EndIconAnimatorListener extends AnimatorListenerAdapter {
    public final com.google.android.material.textfield.a host;

    public EndIconAnimatorListener(com.google.android.material.textfield.a host) {
        super();
        this.host = host;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // The icon is made visible at the start, so it is on screen for the whole animation and
        // not only after it ends.
        host.a_4.setEndIconVisible(true);
    }
}
