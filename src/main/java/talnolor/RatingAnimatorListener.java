/*
 * Animation update listener for a spinner drawable: each frame it reads the animated float,
 * updates the given ring for that progress, applies the progress to the drawable for the same
 * ring, then invalidates the drawable so it is redrawn.
 */
package talnolor;

import android.animation.ValueAnimator;

public final class RatingAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final SpinnerDrawable drawable;
    public final SpinnerDrawable.Ring state;

    public RatingAnimatorListener(SpinnerDrawable drawable, SpinnerDrawable.Ring state) {
        this.drawable = drawable;
        this.state = state;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values; any other type fails this cast.
        float progress = ((Float) animation.getAnimatedValue()).floatValue();
        // Fails fast with NullPointerException when drawable is null, before the ring is touched.
        this.drawable.getClass();
        SpinnerDrawable.updateRing(progress, this.state);
        this.drawable.applyProgress(progress, this.state, false);
        this.drawable.invalidateSelf();
    }
}
