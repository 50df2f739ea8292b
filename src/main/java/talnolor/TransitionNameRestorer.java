/*
 * Reassigns transition names to two parallel lists of views, giving each view the name at the same
 * position in its matching names list.
 */
package talnolor;

import android.view.View;

import java.util.ArrayList;

public final class TransitionNameRestorer implements Runnable {
    public final int count;
    public final ArrayList names;
    public final ArrayList targetNames;
    public final ArrayList targetViews;
    public final ArrayList views;

    public TransitionNameRestorer(int i, ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, ArrayList arrayList4) {
        this.count = i;
        this.views = arrayList;
        this.names = arrayList2;
        this.targetViews = arrayList3;
        this.targetNames = arrayList4;
    }

    @Override
    public final void run() {
        // Only the first count entries are used. Every list needs at least count elements, or get
        // throws IndexOutOfBoundsException, and each name must be a String or null for the cast to
        // succeed.
        for (int i = 0; i < this.count; i++) {
            View view = (View) this.views.get(i);
            Object obj = this.names.get(i);
            ViewCompatUtils.Api21Impl.setTransitionName(view, (String) obj);
            View view2 = (View) this.targetViews.get(i);
            Object obj2 = this.targetNames.get(i);
            ViewCompatUtils.Api21Impl.setTransitionName(view2, (String) obj2);
        }
    }
}
