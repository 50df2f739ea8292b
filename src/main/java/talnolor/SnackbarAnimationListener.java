/*
 * Animator listener that calls e() on the given BaseTransientBottomBar when an animation ends.
 */
package talnolor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public final class SnackbarAnimationListener extends AnimatorListenerAdapter
{
    @NonNull
    public final BaseTransientBottomBar bar;

    public SnackbarAnimationListener(@NonNull BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Android also calls onAnimationEnd after a cancel, so this runs whether the animation
        // finished or was cancelled.
        bar.e();
    }
}
