/*
 * CoordinatorLayout behaviour that keeps its child directly below the lowest visible
 * ExpandableHeaderView. Headers are collected while CoordinatorLayout asks layoutDependsOn and
 * kept in an identity set; each header change and each layout recompute the offset through
 * placeBelowHeaders, and layout also sizes the child to fill the rest of the parent.
 */
package de.talnolor.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import de.talnolor.ui.view.ExpandableHeaderView;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class PlaceBelowExpandingHeaderBehaviour extends CoordinatorLayout.Behavior<View> {
    /**
     * Identity-based set, so each header instance is recorded once whatever its equals does;
     * nothing in this class removes entries.
     */
    public Set<ExpandableHeaderView> headerViews;

    public PlaceBelowExpandingHeaderBehaviour() {
        headerViews = Collections.newSetFromMap(new IdentityHashMap<>());
    }

    public PlaceBelowExpandingHeaderBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerViews = Collections.newSetFromMap(new IdentityHashMap<>());
    }

    @Override
    public final boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        if (dependency instanceof ExpandableHeaderView) {
            headerViews.add((ExpandableHeaderView) dependency);
            return true;
        }

        return false;
    }

    @Override
    public final boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        placeBelowHeaders(child);
        return true;
    }

    @Override
    public final boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        int startOffset = placeBelowHeaders(child);

        // keep room for the largest collapsed height of the visible headers
        int additionalBottomHeight = 0;
        for (ExpandableHeaderView headerView : headerViews) {
            if (headerView.getVisibility() != View.GONE && headerView.getCollapsedHeight() > additionalBottomHeight) {
                additionalBottomHeight = headerView.getCollapsedHeight();
            }
        }

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // Example: parent height 1000 and a header 300 high on screen that collapses to 100 give
        // startOffset 300 and a child 900 high laid out from 300 to 1200, tall enough to fill the
        // parent once the header collapses.
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() - additionalBottomHeight, View.MeasureSpec.EXACTLY);

        child.measure(widthMeasureSpec, heightMeasureSpec);
        child.layout(0, startOffset, parent.getWidth(), parent.getHeight() + startOffset - additionalBottomHeight);

        return true;
    }

    public final int placeBelowHeaders(View child) {
        int startOffset = 0;
        for (ExpandableHeaderView headerView : headerViews) {
            // The bottom includes translationY and the current height, so a moving or resizing
            // header shifts the child; GONE headers are skipped and the offset never drops below
            // 0.
            int visualBottom = (int) (headerView.getTop() + headerView.getTranslationY() + headerView.getCurrentHeight());
            if (headerView.getVisibility() != View.GONE && visualBottom > startOffset) {
                startOffset = visualBottom;
            }
        }

        if (child.getTop() != startOffset) {
            child.offsetTopAndBottom(startOffset - child.getTop());
        }
        return startOffset;
    }
}
