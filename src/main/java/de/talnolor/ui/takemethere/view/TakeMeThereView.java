/*
 * Horizontal row of take-me-there tiles that rebuilds its children whenever liveItemsObserver
 * receives a new list of location history items. Each rebuild inflates one TakeMeThereItemView per
 * item, or per template when the list is empty, appends an add tile while below maxItemCount, and
 * wires every tile to the shared edit and click handlers created in the constructor. Styled
 * attributes supply the tile text color and the drag-and-drop layout choice, the constructor's
 * padding snapshot feeds the right-to-left adjustment, and detaching stops the observer.
 */
package de.talnolor.ui.takemethere.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.SmartLocation;
import de.talnolor.data.history.SmartLocationCandidate;
import de.talnolor.data.history.SmartLocationResourceProvider;
import de.talnolor.spf.R;
import de.talnolor.utils.AppUtils;

import talnolor.AppSettings;
import androidx.lifecycle.Observer;
import talnolor.DispatchingViewClickListener;
import talnolor.ConfigProperties;
import talnolor.DispatchRunnable;
import androidx.core.content.ContextCompat;
import talnolor.SystemWindowsHelper;
import talnolor.TakeMeThereEditListener;

import java.util.List;

public class TakeMeThereView extends LinearLayoutCompat {

    public static final int DEFAULT_FLAGS = 0;
    public final ItemsObserver liveItemsObserver;

    public final int maxItemCount;
    public String label;
    public int paddingStart;
    public int paddingEnd;
    public int paddingBottom;
    public int paddingTop;
    public int itemTextColor;
    public boolean dragAndDropEnabled;

    public TakeMeThereEditListener itemEditListener;
    public TakeMeThereItemView.EditItemClickListener itemClickListener;
    public ItemListener listener;
    public DispatchingViewClickListener itemClickHandler;


    public interface ItemsObserver extends Observer<List<HistoryItem<SmartLocation>>> {
    }

    public TakeMeThereView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ConfigProperties properties = AppSettings.instance.properties;
        int maxItems = 5;
        try {
            // A missing key makes parseInt receive null and throw, as does a non-numeric value, so
            // maxItemCount stays at 5.
            maxItems = Integer.parseInt(properties.getOrDefault("TAKEMETHERE_MAX_ITEM_COUNT", null));
        } catch (Exception e) {
            // keep the default for a missing or invalid value
        }
        maxItemCount = maxItems;
        liveItemsObserver = items -> {
            // Each update starts from an empty row, so tiles never pile up across updates.
            removeAllViews();

            TakeMeThereItemView item;
            SmartLocationResourceProvider resources = new SmartLocationResourceProvider(this.getContext());

            // With no history the provider's template items are shown instead; their tiles get 0
            // as drag-and-drop tag rather than a location.
            boolean isTemplate = items == null || items.isEmpty();

            // add history items
            // pre-fill with templates if no items are available
            int itemCount = isTemplate ? resources.getTemplateItems().size() : items.size();
            for (int i = 0; i < itemCount; i++) {
                SmartLocationCandidate candidate = (SmartLocationCandidate) (isTemplate ?
                        resources.getTemplateItems().get(i) : items.get(i).getData());
                item = TakeMeThereItemView.inflate(getContext(), candidate, this, itemTextColor, dragAndDropEnabled);
                item.setEditItemClickListener(itemEditListener);
                item.setTag(R.id.tag_drag_and_drop, isTemplate ? 0 : candidate.getLocation());
                addView(item);
            }

            // add empty "add" item if max item count not reached
            if (itemCount < maxItemCount) {
                // Example: three history items with maxItemCount 5 give three tiles plus this add
                // tile, four children in all; five items leave no add tile.
                item = TakeMeThereItemView.inflate(getContext(), SmartLocationCandidate.getEmpty(), this, itemTextColor, dragAndDropEnabled);
                item.setEditItemClickListener(itemEditListener);
                addView(item);
            }

            // apply click listener to child views
            for (int i = 0; i < getChildCount(); i++) {
                // Because TakeMeThereItemView overrides setOnClickListener to only store the
                // listener, this handler lands in each tile's clickListener field rather than
                // replacing the tile's own click handling.
                getChildAt(i).setOnClickListener(itemClickHandler);
            }
        };

        setOrientation(HORIZONTAL);

        // Padding from the layout is captured here, so onRtlPropertiesChanged subtracts from the
        // original start padding rather than from an already reduced one.
        paddingStart = getPaddingLeft();
        paddingEnd = getPaddingRight();
        paddingBottom = getPaddingBottom();
        paddingTop = getPaddingTop();
        itemEditListener = new TakeMeThereEditListener(this);
        itemClickHandler = new DispatchingViewClickListener(1, this);

        // Index 0 is read as the tile text color, defaulting to haf_text_normal, and index 1 as
        // the drag-and-drop flag, defaulting to false; the array is recycled even if a read
        // throws.
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, de.talnolor.android.R.styleable.TakeMeThereView, 0, 0);
        try {
            itemTextColor = ta.getColor(0, ContextCompat.getColor(getContext(), R.color.haf_text_normal));
            dragAndDropEnabled = ta.getBoolean(1, false);
        } finally {
            ta.recycle();
        }
    }

    public void setListener(ItemListener listener, TakeMeThereItemView.EditItemClickListener itemClickListener, String label) {
        this.listener = listener;
        this.itemClickListener = itemClickListener;
        this.label = label;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public final boolean hasDividerBeforeChildAt(int childIndex) {
        // When the view fits system windows, a middle divider goes before a child exactly when
        // some child at or after that index is not GONE; otherwise the default rule applies.
        if (SystemWindowsHelper.hasFitSystemWindows(this)) {
            if ((getShowDividers() & SHOW_DIVIDER_MIDDLE) != 0) {
                for (int i = childIndex; i < getChildCount(); i++) {
                    final View child = getChildAt(i);
                    if (child.getVisibility() != View.GONE) {
                        return true;
                    }
                }
            }
            return false;
        }
        return super.hasDividerBeforeChildAt(childIndex);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppUtils.runOnUiThread(new DispatchRunnable(28, this));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the observer from the quick-access history's live items so later list
        // changes no longer rebuild this detached row.
        History.getQuickAccessLocationHistory().getLiveItems().removeObserver(liveItemsObserver);
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public final void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL
                && (getShowDividers() & SHOW_DIVIDER_MIDDLE) != 0) {
            setGravity(Gravity.LEFT);
            // Example: start padding 16 and a divider 4 wide give a left padding of 12, with
            // gravity forced to the left.
            setPadding(paddingStart - getDividerDrawable().getIntrinsicWidth(), paddingTop, paddingEnd, paddingBottom);
        }
    }

    public interface ItemListener {
        void onItemClick(View view, SmartLocationCandidate candidate);
    }
}
