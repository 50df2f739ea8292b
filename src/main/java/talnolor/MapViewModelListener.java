/*
 * Relays location selection and confirmation to the callback currently stored on the MapViewModel,
 * after calling reset on the stored navigation guard.
 */
package talnolor;

import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;

public final class MapViewModelListener implements MapViewModel.LocationCallback {
    public final Navigation guard;
    public final MapViewModel viewModel;

    public MapViewModelListener(FragmentPagerState pagerState, MapViewModel mapViewModel) {
        this.guard = pagerState;
        this.viewModel = mapViewModel;
    }

    @Override
    public final void onLocationSelected(Location location) {
        this.guard.reset();
        this.guard.reset();
        // The callback is read from the view model on every event, so a replaced callback takes
        // effect at once, and a null one silently drops the event.
        MapViewModel.LocationCallback callback = this.viewModel.locationCallback;
        if (callback != null) {
            callback.onLocationSelected(location);
        }
    }

    @Override
    public final void onLocationConfirmed(Location location) {
        this.guard.reset();
        this.guard.reset();
        MapViewModel.LocationCallback callback = this.viewModel.locationCallback;
        if (callback != null) {
            callback.onLocationConfirmed(location);
        }
    }
}
