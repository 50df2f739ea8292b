/*
 * Animates a view's clip rectangle between two captured states. captureClipBounds records the
 * view's clip bounds, or null, under one key. When no clip is set, it also records the view's
 * full-size rectangle under a second key. o reads both states and uses the full-size rectangle in
 * place of a missing clip. It then sets the start clip on the view and animates it to the end
 * clip. When the end state had no clip, a listener removes the clip once the animation ends, so
 * the view finishes unclipped.
 */
package talnolor;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import androidx.core.view.ViewCompat;

public final class ClipBoundsTransition extends androidx.transition.n {
    private static final String CLIP_BOUNDS_CLIP = "android:clipBounds:clip";
    private static final String CLIP_BOUNDS_BOUNDS = "android:clipBounds:bounds";

    public static final String[] TRANSITION_PROPERTIES = new String[] {CLIP_BOUNDS_CLIP};

    public ClipBoundsTransition(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final String[] w() {
        return TRANSITION_PROPERTIES;
    }

    @Override
    public final void h(TransitionValues transitionValues) {
        captureClipBounds(transitionValues);
    }

    @Override
    public final void k(TransitionValues transitionValues) {
        captureClipBounds(transitionValues);
    }

    public final void captureClipBounds(TransitionValues transitionValues) {
        View view = transitionValues.view;
        // A gone view records nothing, so o finds no CLIP_BOUNDS_CLIP key for it and returns no
        // animator.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        Rect clipBounds = ViewCompat.ClipBoundsImpl.getClipBounds(view);
        // A null clip is stored on purpose, so the key exists even for an unclipped view; o uses
        // containsKey to tell a captured unclipped view from an uncaptured one.
        transitionValues.values.put(CLIP_BOUNDS_CLIP, clipBounds);

        if (clipBounds == null) {
            // For an unclipped 200x100 view this stores Rect(0, 0, 200, 100), which o uses as the
            // start or end rectangle.
            clipBounds = new Rect(0, 0, view.getWidth(), view.getHeight());
            transitionValues.values.put(CLIP_BOUNDS_BOUNDS, clipBounds);
        }
    }

    @Override
    public final Animator o(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        // Both states must have been captured, which a gone view prevents.
        if (startValues == null || endValues == null
                || !startValues.values.containsKey(CLIP_BOUNDS_CLIP)
                || !endValues.values.containsKey(CLIP_BOUNDS_CLIP)) {
            return null;
        }
        Rect start = (Rect) startValues.values.get(CLIP_BOUNDS_CLIP);
        Rect end = (Rect) endValues.values.get(CLIP_BOUNDS_CLIP);
        // Taken before end is replaced by the full-size rectangle, because the end listener
        // depends on whether the view really ended unclipped.
        boolean endClipNull = end == null;
        if (start == null && end == null) {
            return null;
        } else if (start == null) {
            // Example: an unclipped 200x100 view going to clip Rect(0, 0, 100, 100) animates from
            // Rect(0, 0, 200, 100).
            start = (Rect) startValues.values.get(CLIP_BOUNDS_BOUNDS);
        } else if (end == null) {
            end = (Rect) endValues.values.get(CLIP_BOUNDS_BOUNDS);
        }
        if (start.equals(end)) {
            return null;
        }
        // Applying the start clip now makes the view show the first frame before the animator
        // runs.
        ViewCompat.ClipBoundsImpl.setClipBounds(endValues.view, start);
        ObjectAnimator animator = ObjectAnimator.ofObject(endValues.view, TransitionViewUtils.CLIP_BOUNDS, new RectTypeEvaluator(new Rect()), start, end);
        if (endClipNull) {
            // Clears the clip at the end, because animating to the full-size rectangle alone would
            // leave a clip set.
            animator.addListener(new ClipBoundsEndListener(endValues.view));
        }
        return animator;
    }
}
