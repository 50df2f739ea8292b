/*
 * Calls v30.a on its owner when an animation ends, then walks the owner's g list of h4 entries
 * unless the owner's h flag is set.
 */
package talnolor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final v30 owner;

    public AnimatorEndListener(v30 owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        v30.a(this.owner);
        v30 target = this.owner;
        ArrayList listeners = target.g;
        // A null g list is skipped.
        if (listeners != null && !target.h) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ((h4) it.next()).getClass();
            }
        }
    }
}
