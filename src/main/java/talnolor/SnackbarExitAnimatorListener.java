/*
 * Drives a snackbar's exit: when the exit animation starts it fades the message, and the action if
 * visible, out over 180 ms, and when it ends it reports the bar hidden with the stored dismiss
 * event.
 */
package talnolor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public final class SnackbarExitAnimatorListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar snackbar;
    public final int dismissEvent;

    public SnackbarExitAnimatorListener(BaseTransientBottomBar snackbar, int dismissEvent) {
        this.snackbar = snackbar;
        this.dismissEvent = dismissEvent;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.snackbar.onViewHidden(this.dismissEvent);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) this.snackbar.contentViewCallback;
        // Alpha is reset to 1 first so the fade always starts fully opaque, even if an earlier
        // animation left it partly faded.
        contentLayout.messageView.setAlpha(1.0F);
        contentLayout.messageView.animate().alpha(0.0F).setDuration(180L).setStartDelay(0L).start();
        // 0 is View.VISIBLE, so a hidden action button is left untouched.
        if (contentLayout.actionView.getVisibility() == 0) {
            contentLayout.actionView.setAlpha(1.0F);
            contentLayout.actionView.animate().alpha(0.0F).setDuration(180L).setStartDelay(0L).start();
        }
    }
}
