/*
 * Holds a LinearLayoutManager for callers and offers two static helpers: shared match-parent
 * layout params with zero margins, and a recursive test of whether any view in a tree is mid-way
 * through a layout transition.
 */
package talnolor;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class LayoutTransitionHelper {

    public static final ViewGroup.MarginLayoutParams MATCH_PARENT_MARGINS = new ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
    );

    public LinearLayoutManager layoutManager;

    public LayoutTransitionHelper(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    static {
        // Sets all four margins to zero once, when the class is loaded, before any caller reads
        // the shared params.
        MATCH_PARENT_MARGINS.setMargins(0, 0, 0, 0);
    }

    /**
     * Depth-first: returns true as soon as this group or any descendant group has a
     * LayoutTransition reporting a change. A plain View, or a tree with no changing transition,
     * gives false.
     */
    public static boolean isLayoutChanging(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = ((ViewGroup) view);
            LayoutTransition transition = viewGroup.getLayoutTransition();
            if (transition != null) {
                if (transition.isChangingLayout()) {
                    return true;
                }
            }
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; ++i) {
                if (isLayoutChanging(viewGroup.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

}
