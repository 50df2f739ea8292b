/*
 * Animation that drives the layout's g with the inverse of progress.
 */
package talnolor;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshAnimation extends Animation {
    public final SwipeRefreshLayout layout;

    public RefreshAnimation(SwipeRefreshLayout swipeRefreshLayout) {
        this.layout = swipeRefreshLayout;
    }

    @Override
    public final void applyTransformation(float f, Transformation transformation) {
        // Progress 0 passes 1.0, 0.25 passes 0.75, and the end passes 0.
        this.layout.g(1.0f - f);
    }
}
