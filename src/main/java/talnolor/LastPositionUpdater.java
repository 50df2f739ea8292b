/*
 * Receives a last known position. A non-null result stores its point in the view model and then
 * refreshes the location view's favorite state; a null result changes nothing.
 */
package talnolor;

import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.ui.view.LocationView;

public final class LastPositionUpdater implements LocationService.LastLocationCallback {
    public final LocationView locationView;
    public final LocationItemViewModel viewModel;

    @Override
    public final void set(GeoPositioning geoPositioning) {
        if (geoPositioning != null) {
            this.viewModel.setLastGeoPoint(geoPositioning.getPoint());
            // Runs after the view model holds the new point, so the refresh sees it.
            this.locationView.updateFavoriteState();
        }
    }

    public LastPositionUpdater(LocationItemViewModel locationItemViewModel, LocationView locationView2) {
        this.viewModel = locationItemViewModel;
        this.locationView = locationView2;
    }
}
