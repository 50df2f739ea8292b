/*
 * Callbacks for nested scrolling between a child and a target view, and for child layout and
 * detach events. They pass the scroll axes, deltas, a consumed array and the layout bounds.
 */
package talnolor;

import android.view.View;

public interface NestedScrollingCallbacks {
    boolean onStartNestedScroll(View child, View target, int axes, int type);
    void onChildLayout(View v, int left, int top, int right, int bottom, int viewsLayoutFlags);
    void onNestedScrollAccepted(View child, View target, int axes, int type);
    void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);
    void onChildDetached(int index, View view);
}
