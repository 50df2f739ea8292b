package talnolor;

import de.talnolor.data.Location;

/**
 * Passes a click on a nearby location to the listener that the adapter has at click time.
 */
public final class LocationClickDispatcher implements NearbyAdapter.OnLocationClickListener {
    public final int mode;
    public final NearbyAdapter adapter;

    public LocationClickDispatcher(int mode, NearbyAdapter adapter) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public final void onLocationClick(Location location) {
        if (adapter.listener != null) {
            adapter.listener.onLocationClick(location);
        }
    }
}
