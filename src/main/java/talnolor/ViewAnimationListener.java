/*
 * Ties a ViewCallback to an animation's life cycle. The callback is detached at start and
 * reattached to the view on cancel. It is destroyed at the end only if no cancel came first.
 */
package talnolor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ViewAnimationListener extends AnimatorListenerAdapter{
    public final ViewCallback callback;
    public final View view;
    private boolean cancelled;

    public ViewAnimationListener(ViewCallback callback, View view) {
        this.callback = callback;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Reset here so that a restarted animation can finish normally.
        cancelled = false;
        callback.detach();
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Android calls onAnimationEnd after onAnimationCancel as well, so this flag keeps a
        // cancelled animation from destroying the callback.
        if (!cancelled) {
            callback.destroy();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        cancelled = true;
        callback.attachView(view);
    }

}
