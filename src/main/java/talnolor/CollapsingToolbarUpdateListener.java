/*
 * Pushes each animated Integer value into the toolbar's j field and posts an invalidation for the
 * next animation frame, but only when the value changed.
 */
package talnolor;

import android.animation.ValueAnimator;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.core.view.ViewCompat;

/**
 * An animator listener that updates the collapsing toolbar layout
 */
public final class CollapsingToolbarUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CollapsingToolbarLayout toolbar;

    public CollapsingToolbarUpdateListener(CollapsingToolbarLayout toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an animator that produces Integer values; any other type throws
        // ClassCastException.
        int val = (Integer) animation.getAnimatedValue();
        // Equal values are skipped so that repeated frames cause no redundant redraws.
        if (val != toolbar.j) {
            if (toolbar.h_2 != null) {
                toolbar.getClass();
            }
            toolbar.j = val;
            ViewCompat.impl.postInvalidateOnAnimation(toolbar);
        }
    }
}
