/*
 * Sets a view's visibility through View.setTransitionVisibility; the view must not be null.
 */
package talnolor;

import android.view.View;

public final class ViewTransitionUtils {
    public static void setVisibilityForTransition(int visibility, View view) {
        view.setTransitionVisibility(visibility);
    }
}
