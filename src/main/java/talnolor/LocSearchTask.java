package talnolor;

import de.talnolor.data.Location;

/**
 * Opens the location list for the given location and position.
 */
public final class LocSearchTask implements Runnable {
    public final Location location;
    public final LocationSearchFragment.CurrentLocationListener owner;
    public final int position;

    @Override
    public final void run() {
        LocationSearchFragment.CurrentLocationListener currentLocationListener = this.owner;
        Location location = this.location;
        int i = this.position;
        LocationSearchFragment locationSearchFragment = currentLocationListener.getOuter();
        int i2 = LocationSearchFragment.DUMMY_INDEX;
        // The location and position come from construction time. The callback is tagged
        // "locSearchInternal" with null as its second argument.
        LocationListFragment.show2(NavigationUtils.getNavigation(locationSearchFragment), location, new LocationSearchCallback("locSearchInternal", null), i);
    }

    public LocSearchTask(LocationSearchFragment.CurrentLocationListener currentLocationListener, Location location2, int i) {
        this.owner = currentLocationListener;
        this.location = location2;
        this.position = i;
    }
}
