/*
 * Builds its children directly from a BaseListAdapter without recycling, rebuilding the whole list
 * on every change. setAdapter installs an observer on the adapter so its change notices call
 * requestUpdate, which coalesces requests through updatePending and runs ChildrenUpdater on the
 * main thread. ChildrenUpdater removes all children, adds the adapter's empty view or each item
 * view, inserts dividers, applies margins or spacer views and elevation, and wires click handlers
 * that forward positions to the ItemClickListener. Styled attributes read in the constructors
 * decide dividers, spacing, margins, elevation and orientation.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.talnolor.common.R;

import talnolor.BaseListAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Eine Liste, deren Eintraege von einem Adapter als Kind-Views erzeugt werden.
 */
public class CustomListView extends LinearLayout {

    /**
     * Passed as both defStyleAttr and defStyleRes, so values come only from the XML attributes and
     * the theme.
     */
    public static final int DEFAULT_VALUE = 0;

    public interface ItemClickListener {
        void onItemClick(int position, View view, CustomListView parent);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClick();
    }

    public interface AdapterObserver {
        void onChanged();
    }

    /**
     * Bound to the main looper so rebuilds requested from other threads run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * True from a requested rebuild until ChildrenUpdater starts; requests in that window are
     * dropped because the pending run reads the adapter's latest state anyway.
     */
    public final AtomicBoolean updatePending = new AtomicBoolean(false);

    public BaseListAdapter adapter = null;

    public boolean clickDisabled = false;

    public ItemClickListener itemClickListener = null;

    public boolean longClickEnabled = false;

    public boolean addDividers;

    /**
     * topDivider and lastDivider only take effect while addDividers is true.
     */
    public boolean topDivider;

    public boolean lastDivider;

    public Drawable dividerDrawable;

    /**
     * The bottom margin, or spacer height, of each item is the larger of itemSpacing and
     * itemElevation.
     */
    public int itemSpacing;

    public int itemMarginLeftRight;

    public int itemElevation;

    public CustomListView(Context context) {
        super(context);
        loadAttributes(null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    /**
     * The second styled read fetches android:orientation, defaulting to vertical instead of a
     * plain LinearLayout's horizontal default.
     */
    public final void loadAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CustomListView,
                DEFAULT_VALUE, DEFAULT_VALUE
        );
        try {
            addDividers = a.getBoolean(R.styleable.CustomListView_add_dividers, false);
            topDivider = a.getBoolean(R.styleable.CustomListView_top_divider, false);
            lastDivider = a.getBoolean(R.styleable.CustomListView_last_divider, false);
            dividerDrawable = a.getDrawable(R.styleable.CustomListView_haf_dividerDrawable);
            itemSpacing = a.getDimensionPixelSize(R.styleable.CustomListView_item_spacing, 0);
            itemMarginLeftRight = a.getDimensionPixelSize(R.styleable.CustomListView_item_margin_left_right, 0);
            itemElevation = a.getDimensionPixelSize(R.styleable.CustomListView_item_elevation, 0);
        } finally {
            // Recycled in finally so the TypedArray is returned even when reading a value throws.
            a.recycle();
        }

        a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                new int[]{android.R.attr.orientation},
                DEFAULT_VALUE, DEFAULT_VALUE
        );
        try {
            // Index 0 refers to the single orientation entry in the requested attribute array.
            setOrientation(a.getInt(0, LinearLayout.VERTICAL));
        } finally {
            a.recycle();
        }
    }

    /**
     * Runs the rebuild at once when already on the main thread and posts it otherwise;
     * compareAndSet keeps at most one rebuild pending.
     */
    public final void requestUpdate() {
        synchronized (this) {
            if (updatePending.compareAndSet(false, true)) {
                if (Looper.myLooper() == Looper.getMainLooper())
                    new ChildrenUpdater().run();
                else
                    handler.post(new ChildrenUpdater());
            }
        }
    }

    public final class ChildrenUpdater implements Runnable {
        @Override
        public void run() {
            // Cleared before rebuilding so a change notice arriving after this point schedules a
            // new rebuild instead of being lost.
            updatePending.set(false);

            removeAllViews();

            // Without an adapter the list simply stays empty.
            if (adapter == null) return;

            if (adapter.getCount() == 0) {
                View v = adapter.getEmptyView(CustomListView.this);

                if (v != null) {
                    // A view that still has a parent is detached first, since addView throws for a
                    // view that is already attached elsewhere.
                    if (v.getParent() != null)
                        ((ViewGroup) v.getParent()).removeView(v);

                    addView(v);
                }

            } else {
                for (int i = 0; i < adapter.getCount(); ++i) {
                    View v = adapter.getView(CustomListView.this, i);

                    // A null view is skipped together with its divider, spacing and elevation.
                    if (v == null) continue;

                    // Only views that are clickable in their own layout get a handler, and none
                    // while clicks are disabled.
                    if (!clickDisabled && v.isClickable())
                        v.setOnClickListener(new ItemClickHandler(i));

                    if (longClickEnabled && v.isLongClickable())
                        v.setOnLongClickListener(new ItemLongClickHandler(i));

                    if (v.getParent() != null)
                        ((ViewGroup) v.getParent()).removeView(v);

                    // The top divider is placed once, before item 0.
                    if (i == 0 && addDividers && topDivider) {
                        View divider = LayoutInflater.from(getContext()).inflate(R.layout.haf_divider_horizontal, CustomListView.this, false);
                        if (dividerDrawable != null) {
                            divider.setBackground(dividerDrawable);
                        }
                        addView(divider);
                    }

                    addView(v);

                    // count records whether a divider was added after this item, so a spacer view
                    // can be inserted between the item and that divider.
                    int count = 0;
                    // A divider follows every item but the last, and the last too when lastDivider
                    // is set; three items without lastDivider give item, divider, item, divider,
                    // item.
                    if (addDividers && (i < adapter.getCount() - 1 || lastDivider)) {
                        View divider = LayoutInflater.from(getContext()).inflate(R.layout.haf_divider_horizontal, CustomListView.this, false);
                        if (dividerDrawable != null) {
                            divider.setBackground(dividerDrawable);
                        }
                        addView(divider);
                        count++;
                    }

                    // E.g. itemSpacing 8 and itemElevation 4 give 8 px; spacing 0 and elevation 4
                    // give 4 px.
                    int padding = Math.max(itemSpacing, itemElevation);
                    if (padding > 0 || itemMarginLeftRight > 0) {
                        MarginLayoutParams lp = null;
                        if (v.getLayoutParams() == null) {
                            lp = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
                        } else if (v.getLayoutParams() instanceof MarginLayoutParams) {
                            lp = (MarginLayoutParams) v.getLayoutParams();
                        }
                        if (lp != null) {
                            int leftRightMargin = itemMarginLeftRight;
                            int right = itemMarginLeftRight;
                            // Horizontally the outer edges get no margin; with margin 10 and three
                            // items the left/right pairs are 0/10, 10/10 and 10/0.
                            if (getOrientation() == HORIZONTAL) {
                                int left = i == 0 ? 0 : leftRightMargin;
                                right = i == adapter.getCount() - 1 ? 0 : leftRightMargin;
                                leftRightMargin = left;
                            }
                            lp.setMargins(leftRightMargin, 0, right, padding);
                            v.setLayoutParams(lp);
                        } else {
                            // Layout params without margins get an empty spacer of height padding
                            // at getChildCount() - count, i.e. right after the item and before its
                            // divider; with padding 0 the spacer has no height.
                            addView(new View(getContext()), getChildCount() - count, new ViewGroup.LayoutParams(MarginLayoutParams.MATCH_PARENT, padding));
                        }
                    }
                    if (itemElevation > 0) {
                        v.setElevation(itemElevation);
                    }
                }
            }

            invalidate();

            // The layout request is posted so it runs after the current message, once all new
            // children are in place.
            post(new Runnable() {
                @Override
                public void run() {
                    forceLayout();
                    requestLayout();
                }
            });
        }
    }

    public final class ItemLongClickHandler implements OnLongClickListener {

        public ItemLongClickHandler(int pos) {

        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }

    public final class ItemClickHandler implements OnClickListener {
        /**
         * Position captured at rebuild time; it stays in step with the adapter because every
         * change triggers a full rebuild.
         */
        public int pos;

        public ItemClickHandler(int _pos) {
            pos = _pos;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(pos, v, CustomListView.this);
            }
        }
    }

    /**
     * Assigning the observer replaces any observer the adapter had, so an adapter reports its
     * changes to at most one list.
     */
    public void setAdapter(BaseListAdapter baseListAdapter) {
        adapter = baseListAdapter;
        if (adapter != null) {
            // The observer ties the adapter's change notices to this list.
            adapter.observer = new AdapterObserver() {
                @Override
                public void onChanged() {
                    requestUpdate();
                }
            };
        }
        // Rebuilds even for a null adapter, which clears all children.
        requestUpdate();
    }

    public BaseListAdapter getAdapter() {
        return adapter;
    }

    public final void setAddDividers(boolean addDividers) {
        this.addDividers = addDividers;
        requestUpdate();
    }

    public final void setOnItemClickListener(ItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public final void setOnItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        // Only whether a listener is set is kept; the listener object itself is not stored.
        longClickEnabled = itemLongClickListener != null;
    }
}
