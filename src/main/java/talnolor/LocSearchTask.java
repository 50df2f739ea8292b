/*
 * Runnable that opens the location list for the stored location and list position. It navigates
 * from the search fragment that owns the listener and passes a LocationSearchCallback keyed
 * "locSearchInternal" with a null second argument.
 */
package talnolor;

import de.talnolor.data.Location;

public final class LocSearchTask implements Runnable {
    public final Location location;
    public final LocationSearchFragment.CurrentLocationListener owner;
    public final int position;

    @Override
    public final void run() {
        LocationSearchFragment.CurrentLocationListener currentLocationListener = this.owner;
        Location location = this.location;
        // The owning fragment is looked up when the task runs, not when it is constructed.
        LocationSearchFragment locationSearchFragment = currentLocationListener.getOuter();
        LocationListFragment.show2(NavigationUtils.getNavigation(locationSearchFragment), location, new LocationSearchCallback("locSearchInternal", null), this.position);
    }

    public LocSearchTask(LocationSearchFragment.CurrentLocationListener currentLocationListener, Location location, int position) {
        this.owner = currentLocationListener;
        this.location = location;
        this.position = position;
    }
}
