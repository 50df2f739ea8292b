/*
 * Animator listener that copies each animation frame's value into the alpha of the c_3 member of
 * the held instance. The animated value must be a Float.
 */
package talnolor;

import android.animation.ValueAnimator;

public final class EndIconAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final com.google.android.material.textfield.a textInputLayout;

    public EndIconAlphaListener(com.google.android.material.textfield.a aVar) {
        this.textInputLayout = aVar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.textInputLayout.c_3.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }
}
