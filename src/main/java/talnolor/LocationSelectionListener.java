/*
 * Receives a location chosen in a LocationPicker, ends the map's location-picking mode and passes
 * the location, with its field index, to the connection request screen's presenter.
 */
package talnolor;

import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.ui.planner.screen.ConnectionRequestScreen;

public final class LocationSelectionListener implements LocationPicker.Callback {
    public final MapViewModel mapViewModel;
    public final ConnectionRequestScreen screen;

    public LocationSelectionListener(ConnectionRequestScreen connectionRequestScreen, MapViewModel mapViewModel) {
        this.screen = connectionRequestScreen;
        this.mapViewModel = mapViewModel;
    }

    @Override
    public final void onLocationSelected(Location location, int fieldIndex) {
        ConnectionRequestScreen connectionRequestScreen = this.screen;
        MapViewModel mapViewModel = this.mapViewModel;
        // getClass() throws only if the screen is null, and picking mode is switched off before
        // the presenter gets the result.
        connectionRequestScreen.getClass();
        mapViewModel.setPickingLocation(false);
        connectionRequestScreen.presenter.onLocationResult(location, fieldIndex);
    }
}
