/*
 * FrameLayout that wraps its content in a scroll view beneath a collapsible header. The XML must
 * give exactly two children: an ExpandableHeaderView and then the content. onFinishInflate moves
 * the content into an inflated NestedScrollView placed behind the header and attaches header-state
 * and scroll listeners. collapse and expand keep a flag in step with the header, and onLayout sets
 * the content's top margin to the header height so it starts below the header.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import de.talnolor.android.pkp.R;

public class ExpandableHeaderScrollView extends FrameLayout {

    /**
     * Both fields are assigned in onFinishInflate and are null before inflation finishes.
     */
    ExpandableHeaderView header;
    NestedScrollView scrollView;
    private View content;
    /**
     * Guards collapse and expand so repeated calls do not reach the header again.
     */
    private boolean headerCollapsed = false;
    /**
     * Chooses whether the content margin uses the expanded or collapsed header height.
     */
    boolean useHeaderMaxHeight = true;

    public ExpandableHeaderScrollView(@NonNull Context context) {
        super(context);
    }


    public ExpandableHeaderScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public ExpandableHeaderScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Views built without inflating children fail here rather than later in onLayout.
        if (getChildCount() != 2) {
            throw new IllegalStateException("expected exactly two child views");
        }

        View headerView = getChildAt(0);
        if (!(headerView instanceof ExpandableHeaderView)) {
            throw new IllegalStateException("first child views must be ExpandableHeaderView");
        }

        header = (ExpandableHeaderView) headerView;
        header.setHeaderStateListener(new HeaderStateListener(this));

        content = getChildAt(1);
        // Removed first because a view can have only one parent; adding it to the scroll view
        // while it is still attached throws IllegalStateException.
        removeView(content);

        scrollView = wrapInScrollView(content);
        // Index 0 puts the scroll view first in drawing order, so the header draws over it.
        addView(scrollView, 0);

        scrollView.setOnScrollChangeListener(new ScrollChangeListener(this));
    }


    private NestedScrollView wrapInScrollView(View view) {
        // attachToRoot is false; passing this as parent still gives the inflated scroll view
        // FrameLayout layout params.
        NestedScrollView scrollView = (NestedScrollView) LayoutInflater.from(getContext()).inflate(R.layout.haf_expandable_scroll_header_scrollview, this, false);
        scrollView.addView(view);
        return scrollView;
    }


    final void collapse() {
        if (headerCollapsed) {
            return;
        }

        headerCollapsed = true;
        header.collapse();
    }


    final void expand() {
        if (!headerCollapsed) {
            return;
        }

        headerCollapsed = false;
        header.expand();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) content.getLayoutParams();
        int headerHeight = 0;
        if (header.getVisibility() == VISIBLE) {
            // The scroll view's top padding is subtracted: expanded height 200 and padding 40 give
            // a margin of 160; a header that is not VISIBLE gives 0.
            headerHeight = (useHeaderMaxHeight ? header.getExpandedHeight() : header.getCollapsedHeight()) - scrollView.getPaddingTop();
        }

        // Set only on change, because setLayoutParams requests another layout and an unconditional
        // call would keep triggering it.
        if (layoutParams.topMargin != headerHeight) {
            layoutParams.topMargin = headerHeight;
            content.setLayoutParams(layoutParams);
        }
    }


    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return super.getChildDrawingOrder(childCount, i);
    }

}
