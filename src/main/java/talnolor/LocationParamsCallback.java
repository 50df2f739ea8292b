/*
 * Passes loaded location parameters to the map view model's live data and ignores loading-start
 * and error events. A null result is posted as an empty list, so observers never receive null from
 * this callback.
 */
package talnolor;

import de.talnolor.maps.LocationParams;

import java.util.Vector;
import de.talnolor.map.viewmodel.MapViewModel;

public final class LocationParamsCallback implements LocationsLoader.Callback {
    public final MapViewModel viewModel;

    public LocationParamsCallback(MapViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onLocationsLoaded(Vector<LocationParams> locationParams) {
        viewModel.locationParams.postValue(locationParams == null ? EmptyList.INSTANCE : locationParams);
    }

    @Override
    public void onLoadingStarted() {

    }

    @Override
    public void onError() {

    }

}
