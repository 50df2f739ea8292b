/*
 * Grid layout manager bound to one RecyclerView: after each layout pass it hides children whose
 * bottom lies past a limit read from that view, and it reports scrolling as available only while
 * scrollEnabled is true.
 */
package de.talnolor.ui.draganddrop;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Two-span grid layout manager that hides children whose bounds extend below the bottom limit.
 */
public class DragAndDropLayoutManager extends GridLayoutManager {

    /**
     * False by default, which blocks scrolling until it is set.
     */
    public boolean scrollEnabled = false;
    public RecyclerView recyclerView;

    public DragAndDropLayoutManager(RecyclerView view) {
        super(2, 0);
        this.recyclerView = view;
    }

    @Override
    public final void w0(RecyclerView.t recycler, RecyclerView.y state) {
        super.w0(recycler, state);
        for (int i = 0; i < R(); i++) {
            View child = Q(i);
            Rect childRect = new Rect();
            RecyclerView.m.U(child, childRect);
            // Visibility is recomputed for every child on each pass, so a child can become visible
            // again once it fits.
            if (childRect.bottom > recyclerView.q_2.s) {
                child.setVisibility(View.GONE);
            } else {
                child.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final boolean z() {
        // Always false while scrollEnabled is false, whatever the superclass reports.
        return scrollEnabled && super.z();
    }
}
