/*
 * Lays out a CoordinatorLayout child below an AppBarLayout that a subclass picks, via findHeader,
 * from the result of parent.o(child). The method i sizes the child from the parent's height: it
 * adds the header's vertical insets when the header fits system windows, then adds getHeightOffset
 * and subtracts the header's measured height. layoutChild places the child in a rect that starts
 * at the header's bottom, then shifts it up by offset scaled by getOverlapRatio. When findHeader
 * returns null, i returns false and layoutChild hands the child to parent.v.
 */
package talnolor;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;
import androidx.core.view.ViewCompat;

public abstract class AppBarDependentBehavior extends ViewOffsetBehavior<View> {
    /**
     * Upward shift used by layoutChild before scaling; 0 turns the shift off.
     */
    public int offset;
    public int lastOffset = 0;
    /**
     * Scratch rects reused by every layoutChild call; their contents are overwritten each time.
     */
    public final Rect headerRect = new Rect();
    public final Rect childRect = new Rect();

    public AppBarDependentBehavior() {
    }

    public AppBarDependentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean i(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec) {
        final int childLpHeight = child.getLayoutParams().height;
        // Only MATCH_PARENT and WRAP_CONTENT heights are re-measured; a fixed height returns
        // false.
        if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT || childLpHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            final ArrayList dependencies = parent.o(child);
            final AppBarLayout header = findHeader(dependencies);
            if (header != null) {
                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                // A spec size of 0 falls back to the parent's current height, and no insets are
                // added then.
                if (availableHeight > 0) {
                    final WindowInsetsData parentInsets = parent.r;
                    WeakHashMap<View, ViewPropertyState> map = ViewCompat.propertyStates;
                    if (ViewCompat.WindowInsetsImpl.getFitsSystemWindows(header) && parentInsets != null) {
                        availableHeight += parentInsets.getTopInset() + parentInsets.getBottomInset();
                    }
                } else {
                    availableHeight = parent.getHeight();
                }

                // Example with the default getHeightOffset: size 1000 and header 200 give 1000 +
                // 200 - 200 = 1000; an override returning 0 gives 800.
                availableHeight += getHeightOffset(header);
                availableHeight -= header.getMeasuredHeight();

                final int heightMeasureSpec;
                // MATCH_PARENT gets exactly the computed height; WRAP_CONTENT may use up to it.
                if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(availableHeight, View.MeasureSpec.EXACTLY);
                } else {
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(availableHeight, View.MeasureSpec.AT_MOST);
                }
                parent.w(child, parentWidthMeasureSpec, widthUsed, heightMeasureSpec);
                return true;
            }
        }
        return false;
    }

    /**
     * Subclasses may override this to change the behavior depending on the
     * measured height of the app bar header.
     *
     * @param header app bar header view
     * @return height offset in pixels
     */
    public int getHeightOffset(View header) {
        // Equals the amount i subtracts, so by default the child keeps the whole available height;
        // returning 0 makes it shorter by the header's height.
        return header.getMeasuredHeight();
    }

    public abstract AppBarLayout findHeader(ArrayList dependencies);

    @Override
    public final void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        int verticalOffset;
        final ArrayList dependencies = parent.o(child);
        final AppBarLayout header = findHeader(dependencies);
        if (header != null) {
            final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();

            final Rect parentContentRect = headerRect;
            // The rect begins at the header's bottom plus the top margin and keeps the parent's
            // full height below that point, so its bottom lies header.getBottom() past the
            // parent's bottom padding edge.
            parentContentRect.set(parent.getPaddingLeft() + lp.leftMargin, header.getBottom() + lp.topMargin, parent.getWidth() - parent.getPaddingRight() - lp.rightMargin, parent.getHeight() + header.getBottom() - parent.getPaddingBottom() - lp.bottomMargin);

            final WindowInsetsData headerInsets = parent.r;
            if (headerInsets != null) {
                WeakHashMap<View, ViewPropertyState> map = ViewCompat.propertyStates;
                if (ViewCompat.WindowInsetsImpl.getFitsSystemWindows(parent) && !ViewCompat.WindowInsetsImpl.getFitsSystemWindows(child)) {
                    // If we're set to apply window insets but this child isn't, we should
                    // pad the layout rect ourselves and disregard the child's insets
                    parentContentRect.left += headerInsets.getLeftInset();
                    parentContentRect.right -= headerInsets.getRightInset();
                }
            }

            final Rect out = childRect;
            final int gravity = lp.c;
            // 8388659 is top|start, used when no gravity is set
            GravityHelper.apply(gravity == 0 ? 8388659 : gravity, child.getMeasuredWidth(), child.getMeasuredHeight(), parentContentRect, out, layoutDirection);

            // Example: offset 100 with the default ratio 1.0 gives 100, and a ratio of 0.25 gives
            // 25; the result then goes through DateUtils.clamp with bounds 0 and offset.
            if (offset != 0) {
                verticalOffset = offset;
                verticalOffset = (int) (getOverlapRatio(header) * verticalOffset);

                verticalOffset = DateUtils.clamp(verticalOffset, 0, offset);
            } else {
                verticalOffset = 0;
            }

            child.layout(out.left, out.top - verticalOffset, out.right, out.bottom - verticalOffset);
            // Read from out.top before verticalOffset is subtracted, so it records the placement
            // relative to the header and not the shift.
            lastOffset = out.top - header.getBottom();
        } else {
            parent.v(layoutDirection, child);
            lastOffset = 0;
        }
    }

    /**
     * Subclasses may override this to change the behavior depending on the
     * overlap between app bar header and dependent view.
     *
     * @param header the header view
     * @return the ratio of overlap in the intervall [0,1]
     */
    public float getOverlapRatio(View header) {
        // With 1.0, layoutChild shifts the child up by the full offset.
        return 1.0f;
    }
}
