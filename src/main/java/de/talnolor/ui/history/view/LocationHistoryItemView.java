/*
 * A history row for a saved location, drawn by a LocationView from a HistoryLocationViewModel.
 * setHistoryItem builds the model and then asks a current-position resolver for the last known
 * position, passing this view and the model to the callback. Favorite toggling and deleting act on
 * the Location inside the SmartLocation.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.SmartLocation;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.LocationView;
import de.talnolor.utils.SimpleCurrentPositionResolver;

import talnolor.HistoryLocationViewModel;
import talnolor.LocationItemViewModel;
import talnolor.LocationPositionCallback;

public class LocationHistoryItemView extends HistoryItemView<SmartLocation> {
    public static final int DEFAULT_VIEW_TYPE = 0;
    public LocationView locationView;
    public SimpleCurrentPositionResolver positionResolver;

    public LocationHistoryItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The resolver is created before inflateLayout, so it already exists when setHistoryItem
        // runs later.
        positionResolver = new SimpleCurrentPositionResolver(getContext());
        inflateLayout(R.layout.haf_view_history_item);
    }

    @Override
    public final void findViews() {
        super.findViews();
        locationView = findViewById(R.id.location_cell_view);
    }

    @Override
    public final void onFavoriteToggle() {
        History.markAsFavorite(this.historyItem.getData().getLocation(), !this.historyItem.isFavorite());
    }

    @Override
    public final void onDelete() {
        Webbug.trackEvent("history-location-deleted");
        History.delete(this.historyItem.getData().getLocation());
    }

    @Override
    public void setHistoryItem(HistoryItem<SmartLocation> historyItem) {
        super.setHistoryItem(historyItem);
        LocationItemViewModel model = new HistoryLocationViewModel(getContext(), historyItem);
        locationView.setViewModel(model);

        // The view model is attached before the position lookup starts, and the callback receives
        // that same model instance.
        positionResolver.getLastPosition(new LocationPositionCallback(1, this, model));
    }
}
