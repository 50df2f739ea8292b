package talnolor;

import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.ui.history.view.LocationHistoryItemView;
import de.talnolor.utils.AppUtils;

/**
 * Receives the last known position for a location history row and updates its distance and
 * direction display.
 */
public final class LocationPositionCallback implements LocationService.LastLocationCallback {

    public final LocationHistoryItemView itemView;
    public final LocationItemViewModel model;

    /**
     * @param kind kept for the callers' signature; there is one kind of callback only
     */
    public LocationPositionCallback(int kind, LocationHistoryItemView itemView, LocationItemViewModel model) {
        this.itemView = itemView;
        this.model = model;
    }

    @Override
    public void set(GeoPositioning geoPositioning) {
        // Without a known position the row keeps what it shows.
        if (geoPositioning == null) {
            return;
        }
        model.setLastGeoPoint(geoPositioning.getPoint());
        // The position may arrive on another thread.
        AppUtils.runOnUiThread(itemView.locationView::updateFavoriteState);
    }
}
