/*
 * CoordinatorLayout behaviour that lets an Expandable child shrink toward its collapsed height as
 * nested content scrolls, taking part of the scroll for itself. Every nested scroll is accepted,
 * the last pre-scroll distance is kept in scrollDelta, and when scrolling stops a child left
 * between collapsed and expanded is snapped: collapsed after a positive delta, expanded otherwise.
 * Children that are not Expandable are ignored throughout.
 */
package de.talnolor.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import talnolor.Expandable;

public class ExpandBehaviour extends CoordinatorLayout.Behavior<View> {

    public int scrollDelta;

    public ExpandBehaviour() {
        super();
    }

    public ExpandBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return true;
    }

    @Override
    public final void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int[] consumed, int type) {
        if (!(child instanceof Expandable)) {
            return;
        }
        scrollDelta = dyConsumed;
        Expandable expandableView = (Expandable) child;
        //Only Scroll when the view is partially Expanded
        if (dyConsumed > 0 && expandableView.getCurrentHeight() > expandableView.getCollapsedHeight()) {
            final int dy = expandableView.getCurrentHeight();
            // The step is a fifth of the height still above collapsed, capped by the scroll.
            // Example: current 300, collapsed 100 and dyConsumed 60 give min(40, 60) = 40, so the
            // height becomes 260 and 40 is reported consumed; once the gap is under 5 the step
            // rounds to 0.
            final int allowedScroll = Math.min((int) ((expandableView.getCurrentHeight() - expandableView.getCollapsedHeight())*0.2f), dyConsumed);
            expandableView.setCurrentHeight(expandableView.getCurrentHeight() - allowedScroll);
            coordinatorLayout.dispatchDependentViewsChanged(child);
            consumed[1] = (dy - expandableView.getCurrentHeight());
        }
    }

    public final void expandByFling(CoordinatorLayout coordinatorLayout, View child, int velocityY) {
        if (!(child instanceof Expandable)) {
            return;
        }
        Expandable expandableView = (Expandable) child;
        // expand towards the full height, by at most the velocity
        if (velocityY < 0 && expandableView.getCurrentHeight() < expandableView.getExpandedHeight()) {
            // Grows by the fling speed but never past the expanded height; example: expanded 500,
            // current 300 and velocityY -150 give 450.
            int movement = Math.min(expandableView.getExpandedHeight() - expandableView.getCurrentHeight(), -velocityY);
            expandableView.setCurrentHeight(expandableView.getCurrentHeight() + movement);
            coordinatorLayout.dispatchDependentViewsChanged(child);
        }
    }

    @Override
    public final void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
        if (!(child instanceof Expandable)) {
            return;
        }
        Expandable expandableView = (Expandable) child;
        if (expandableView.getCurrentHeight() > expandableView.getCollapsedHeight() && expandableView.getCurrentHeight() < expandableView.getExpandedHeight()) {
            if (scrollDelta > 0) {
                expandableView.collapse();
            } else {
                expandableView.expand();
            }
        }
    }
}
