/*
 * Finishes a bottom app bar change when its animation ends, unless the animation was canceled. It
 * takes any nonzero pending value from bar.e0 and resets the field to 0. It clears the result of
 * bar.o(), replays the value through bar.s, and then calls bar.D with the stored menu view, target
 * id and animate flag.
 */
package talnolor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarAnimatorListener extends AnimatorListenerAdapter {
    public final BottomAppBar bar;
    public final ActionMenuView menuView;
    public final int targetId;
    public final boolean animate;
    /**
     * Set by onAnimationCancel. Android still calls onAnimationEnd after a cancel, so this flag is
     * what keeps the end work from running.
     */
    public boolean canceled;

    public BottomAppBarAnimatorListener(
            BottomAppBar bar, ActionMenuView menuView, int targetId, boolean animate) {
        this.bar = bar;
        this.menuView = menuView;
        this.targetId = targetId;
        this.animate = animate;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        canceled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (!canceled) {
            boolean fabAttachedModeAnimating;
            int fromMenu = bar.e0;
            // D receives true here only when a nonzero pending value was found and replayed.
            fabAttachedModeAnimating = fromMenu != 0;
            if (fromMenu != 0) {
                bar.e0 = 0;
                bar.o().clear();
                bar.s(fromMenu);
            }
            bar.D(menuView, targetId, animate, fabAttachedModeAnimating);
        }
    }
}
