/*
 * Callbacks for when a map view model is attached or detached.
 */
package talnolor;

import de.talnolor.map.viewmodel.MapViewModel;

public interface MapViewModelListener2 {
    void onMapViewModelAttached(MapViewModel mapViewModel);
    void onMapViewModelDetached(MapViewModel mapViewModel);
}
