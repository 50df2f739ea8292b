/*
 * Asks a scene's root for one more layout pass after the next global layout. It unregisters itself
 * first, so it runs only once per registration.
 */
package de.talnolor.ui.view;

import android.view.ViewTreeObserver;

import androidx.transition.Scene;

public final class GlobalLayoutRequester implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Scene target;

    public GlobalLayoutRequester(Scene target) {
        this.target = target;
    }

    @Override
    public void onGlobalLayout() {
        this.target.getSceneRoot().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.target.getSceneRoot().requestLayout();
    }
}
