/*
 * Animation listener bound to one BottomAppBar. When the animation ends it resets the bar's W
 * field to null, and starting the animation does nothing.
 */
package talnolor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarListener extends AnimatorListenerAdapter {
    public final BottomAppBar bar;

    public BottomAppBarListener(BottomAppBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.bar.W = null;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
