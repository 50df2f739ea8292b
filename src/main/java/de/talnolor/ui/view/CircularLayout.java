package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import de.talnolor.android.R;

import talnolor.CircularLayoutAdapter;

/**
 * This view maps its children to a circular layout.
 * The children are specified through a {@link CircularLayoutAdapter}.
 * This layout is built on top of an {@link AdapterView}.
 */
public class CircularLayout extends AdapterView {

    public static final int INITIAL_POSITION = 0;

    private CircularLayoutAdapter adapter;

    // The starting point of the mapping
    public float startAngle = 0f;

    // Maximum sizes of all children
    public int maxChildHeight = 0;
    public int maxChildWidth = 0;

    // The view placed in the middle of the circular layout.
    public View centerView = null;

    // The number of children that should be shown. If this is <= 0, all children will be shown.
    public int fixedChildCount = -1;

    // Observes the attached adapter in order to
    // rebuild the children.
    public DataObserver adapterObserver = new DataObserver();

    public CircularLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null && context != null) {
            TypedArray circularAttrs = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.CircularLayout, INITIAL_POSITION, INITIAL_POSITION);

            if (circularAttrs != null) {
                fixedChildCount = circularAttrs.getInteger(0, -1);
                startAngle = circularAttrs.getFloat(1, 0);
                circularAttrs.recycle();
            }
        }
    }

    /**
     * Disabled. We cannot select anything in this layout.
     */
    @Override
    public final View getSelectedView() {
        // Selection is not supported, so there is never a selected view.
        return null;
    }

    /**
     * Disabled. We cannot select anything in this layout.
     */
    @Override
    public void setSelection(int position) {
        // Intentionally left empty
    }

    @Override
    public final Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setAdapter((CircularLayoutAdapter) adapter);
    }

    /**
     * Sets the number of child views to show.
     *
     * @param fixedChildCount The number of child views that should be shown at max.
     */
    public void setFixedChildCount(int fixedChildCount) {
        this.fixedChildCount = fixedChildCount;

        // Zero is normalized to -1, so zero and negative values both mean "show all children".
        if (fixedChildCount == 0) {
            this.fixedChildCount = -1;
        }

        // Ensure that the correct number of children is shown.
        requestLayout();
    }

    /**
     * Sets the start angle at which the first child should be placed on the circular layout.
     *
     * @param startAngle The start angle for the circular layout in degrees.
     */
    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;

        // Trigger rebuild.
        requestLayout();
    }

    /**
     * Sets the adapter to provide the data for this {@link CircularLayout}.
     *
     * @param adapter The adapter containing the data to display.
     */
    public void setAdapter(CircularLayoutAdapter adapter) {

        // Unregistering from the previous adapter stops its changes from triggering rebuilds of
        // this layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }

        this.adapter = adapter;

        // The adapter must not be null here; a null adapter throws on this call.
        adapter.registerDataSetObserver(adapterObserver);

        rebuildChildren();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Call the base class implementation
        super.onLayout(changed, left, top, right, bottom);

        if (adapter != null) {

            // Let the adapter handle an empty data set.
            if (adapter.getCount() <= 0) {
                adapter.updateLayout();
            }

            if (getChildCount() > 0) {
                int count = getChildCount();

                // If the layout changed, force a new layout of the children.
                if (changed) {
                    for (int i = 0; i < count; i++) {
                        getChildAt(i).forceLayout();
                    }
                }

                // Get the basic information about the view
                count = getChildCount() - (centerView != null ? 1 : 0);
                int width = getWidth();
                int height = getHeight();
                // The layout uses the shorter side minus padding, so the circle always fits within
                // the view.
                int totalHeightSpan = (width > height) ? ((height - getPaddingBottom()) - getPaddingTop())
                        : ((width - getPaddingLeft()) - getPaddingRight());
                float angleSpace;

                if (fixedChildCount > 0) {
                    // If there should always be the same number of children, use this value.
                    angleSpace = 360f / fixedChildCount;
                } else {
                    // Otherwise, use the current number of children.
                    angleSpace = 360f / ((count == 0) ? 1 : count);
                }

                // Calculate the radius of the circular layout based on the view's height and
                // the maximum child size.
                float radius = (totalHeightSpan - (width > height ? maxChildHeight : maxChildWidth)) / 2f;

                // Lay out the "center" view first.
                if (centerView != null) {

                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);

                        if (child == centerView) {
                            int childW2 = child.getMeasuredWidth() / 2;
                            int childH2 = child.getMeasuredHeight() / 2;
                            int centerW2 = width / 2;
                            int centerH2 = height / 2;

                            child.layout(centerW2 - childW2, centerH2 - childH2,
                                    centerW2 + childW2, centerH2 + childH2);
                            break;
                        }
                    }
                }

                // If there should always be a fixed number of child elements,
                // clip the count here to show only the correct number of children.
                if (fixedChildCount > 0) {
                    // Children beyond the fixed count are set to GONE in the loop below, and the
                    // children within it are made visible again.
                    count = Math.min(count, fixedChildCount);
                }

                int visibilityCount = 0;
                // The angle and startAngle are both floats, and both are added only when
                // computing positions.
                float angle = 0; // Set the starting angle to 0, we apply an offset later on, to keep
                // iteration and offset strictly separated

                // Do the mapping to the circular layout.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);

                    if (child != centerView) {
                        if (visibilityCount < count) {
                            int childW2 = child.getMeasuredWidth() / 2;
                            int childH2 = child.getMeasuredHeight() / 2;
                            // Angle 0 points right, and because screen y grows downward,
                            // increasing angles run clockwise.
                            int childX = (int) (Math.cos(Math.toRadians(startAngle + angle)) * radius) + (width / 2);
                            int childY = (int) (Math.sin(Math.toRadians(startAngle + angle)) * radius) + (height / 2);

                            angle += angleSpace;

                            child.layout(childX - childW2, childY - childH2,
                                    childX + childW2, childY + childH2);

                            child.setVisibility(VISIBLE);
                            visibilityCount++;
                        } else {
                            child.setVisibility(GONE);
                        }
                    }
                }

                invalidate();
            }
        }
    }

    /**
     * Rebuilds the child views from the adapter.
     */
    public final void rebuildChildren() {

        if (adapter != null) {
            // Remove the old views and build the new ones
            removeAllViewsInLayout();

            // The center view is cleared before rebuilding so the old one is not treated as the
            // center while ring children are added.
            centerView = null;
            maxChildWidth = 0;
            maxChildHeight = 0;
            int adapterCount = adapter.getCount();

            for (int i = 0; i < adapterCount; i++) {
                View view = adapter.getView(i, null, this);
                // Ring children contribute to maxChildWidth and maxChildHeight, while the center
                // view does not, so the center view does not affect the radius.
                addChildAndMeasure(view, true);
            }

            // The adapter receives null here because centerView was just reset.
            centerView = adapter.createCenterView(centerView);

            int location[] = new int[2];

            if (centerView != null) {
                centerView.getLocationOnScreen(location);

                // Ensure that the center view is actually added and measured
                addChildAndMeasure(centerView, false);

                centerView.getLocationOnScreen(location);
                centerView.getLocationOnScreen(location);
            }
        }
    }

    /**
     * Adds a child without triggering a layout request and measures it unconstrained, so its
     * natural size is used for centering.
     */
    public final void addChildAndMeasure(View view, boolean measureDimensions) {

        ViewGroup.LayoutParams params = view.getLayoutParams();

        if (params == null) {
            // Children without layout params get wrap_content defaults, which addViewInLayout
            // needs.
            params = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        addViewInLayout(view, -1, params, true);

        // Measure the view
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        if (measureDimensions) {
            maxChildWidth = Math.max(maxChildWidth, view.getMeasuredWidth());
            maxChildHeight = Math.max(maxChildHeight, view.getMeasuredHeight());
        }
    }

    /**
     * An observer observing the data set.
     * It observes changes in the data set in order to
     * rebuild the child views.
     */
    class DataObserver extends DataSetObserver {

        @Override
        public final void onChanged() {
            // Both data change and invalidation rebuild all children and then request a layout, so
            // positions are recomputed from the new set.
            rebuildChildren();

            requestLayout();
        }

        @Override
        public final void onInvalidated() {
            rebuildChildren();

            requestLayout();
        }
    }
}
