package talnolor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import androidx.core.view.ViewCompat;

/**
 * Removes the clip bounds of the given view when the animation ends.
 */
public final class ClipBoundsEndListener extends AnimatorListenerAdapter {

    public final View view;

    public ClipBoundsEndListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        ViewCompat.ClipBoundsImpl.setClipBounds(view, null);
    }
}
