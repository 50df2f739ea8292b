/*
 * Listener that makes a one-time visibility swap and unregisters itself when the transition ends;
 * cancel, pause and resume do nothing.
 */
package talnolor;

import android.transition.Transition;
import android.view.View;

import java.util.ArrayList;

/**
 * At transition end the view is hidden with GONE and the listed views are shown with VISIBLE.
 */
public final class TransitionVisibilityListener implements Transition.TransitionListener {

    public final View view;
    public final ArrayList views;

    public TransitionVisibilityListener(View v, ArrayList list) {
        view = v;
        views = list;
    }

    @Override
    public final void onTransitionEnd(Transition t) {
        // Removed first, so the swap runs at most once for each registration.
        t.removeListener(this);
        view.setVisibility(View.GONE);
        int len = views.size();
        for (int i = 0; i < len; i++) {
            ((View) views.get(i)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onTransitionCancel(Transition t) {
    }

    @Override
    public final void onTransitionPause(Transition t) {
    }

    @Override
    public final void onTransitionResume(Transition t) {
    }

    @Override
    public final void onTransitionStart(Transition t) {
        // Removing and then re-adding keeps the listener registered once, moved to the end of the
        // listener list.
        t.removeListener(this);
        t.addListener(this);
    }

}
