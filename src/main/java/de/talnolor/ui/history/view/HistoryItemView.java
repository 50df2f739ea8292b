/*
 * Base class for swipeable history rows that hold one HistoryItem of type T. Subclass constructors
 * call inflateLayout, which inflates their layout into this view and then runs findViews.
 * setHistoryItem stores the item and wires the favorite button and long click, plus
 * swipe-to-delete when allowed, which reaches onDelete through handleSwipe. Subclasses supply
 * onFavoriteToggle and usually onDelete.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import de.talnolor.data.history.HistoryItem;
import de.talnolor.spf.R;
import de.talnolor.ui.view.FavoriteAndDistanceView;
import de.talnolor.ui.view.HorizontalSwipeLayout;
import de.talnolor.utils.ViewUtils;

import talnolor.AppSettings;
import talnolor.HistoryItemClickListener;
import talnolor.HistoryItemLongClickListener;
import talnolor.HistoryItemSwipeListener;

public abstract class HistoryItemView<T> extends HorizontalSwipeLayout {

    public static final int DEFAULT_VIEW_TYPE = 0;
    public HistoryItem<T> historyItem;
    public FavoriteAndDistanceView favoriteView;
    public boolean deleteAllowed = true;
    public boolean swipeToDeleteEnabled = false;

    public HistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The setting is read once per view and defaults to false, so swipes stay disabled unless
        // the setting enables them.
        swipeToDeleteEnabled = AppSettings.instance.getBoolean("HISTORY_SWIPE_TO_DELETE_ENABLED", false);
    }

    public void findViews() {
        favoriteView = findViewById(R.id.location_compass_favorite);
    }

    public final void inflateLayout(int layoutRes) {
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
        setClickable(true);
        // findViews runs after inflation so its lookups can find the new children; subclasses
        // override it to add their own views.
        findViews();
    }

    public abstract void onFavoriteToggle();

    public void onDelete() {
        // intentionally left blank
    }

    /**
     * A swipe on the row deletes its item.
     */
    public void handleSwipe() {
        onDelete();
    }

    public void setDeleteAllowed(boolean deleteAllowed) {
        this.deleteAllowed = deleteAllowed;
        // With swipe-to-delete off, only the flag is stored and swiping stays disabled.
        if (swipeToDeleteEnabled) {
            setSwipeEnabled(deleteAllowed);
        }
    }

    public void setHistoryItem(HistoryItem<T> historyItem) {
        this.historyItem = historyItem;
        // A layout without favoriteView skips all favorite wiring.
        if (favoriteView != null) {
            // extend the clickable area of the favorite button
            int extendedClickRadius = getResources().getDimensionPixelSize(R.dimen.haf_favorite_button_click_radius_extension);
            ViewUtils.extendClickArea(favoriteView.favoriteButton, favoriteView, extendedClickRadius);
            favoriteView.favoriteButton.setOnClickListener(new HistoryItemClickListener(this));
            favoriteView.setFavorite(this.historyItem.isFavorite());
        }
        setOnLongClickListener(new HistoryItemLongClickListener(this));
        // Swiping is enabled only when both the setting and deleteAllowed are true; otherwise it
        // is disabled, even if an earlier item had enabled it.
        if (swipeToDeleteEnabled && deleteAllowed) {
            setOnSwipeListener(new HistoryItemSwipeListener(this));
            setSwipeEnabled(true);
        } else {
            setSwipeEnabled(false);
        }
    }
}
