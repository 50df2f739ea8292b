/*
 * Feeds a ViewPager2 with one departures page fragment per location. Each page is identified by
 * the identity hash of its fragment instance, so a new fragment counts as a new page.
 * rebuildFragments creates fresh fragments in pendingFragments from the current locations, and
 * prepareLocations can sort those locations by distance first. The pager itself only reads the
 * fragments list. refresh posts a task to the UI thread.
 */
package talnolor;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.tracking.data.TrackingParam;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GeoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public final class LocationPagerAdapter extends FragmentStateAdapter {

    public List<Location> locations = new Vector<>();
    public final ArrayList<LocationDeparturesPageFragment> pendingFragments = new ArrayList<>();
    public final ArrayList<LocationDeparturesPageFragment> fragments = new ArrayList<>();
    public final TrackingParam trackingParam;
    public GeoPositioning positioning;
    public final boolean rtl;
    public int productFilter;
    public final String pressTrackingEvent;

    public LocationPagerAdapter(HomeFragment parentFragment, int positionOffset, TrackingParam tracking) {
        super(parentFragment);
        productFilter = positionOffset;
        pressTrackingEvent = "homescreen-module-pressed";
        trackingParam = tracking;
        rtl = AppUtils.isRtl(parentFragment.requireContext());
    }

    /**
     * ViewPager2 asks this to decide whether to keep a saved fragment; an id counts only if a
     * fragment now in fragments hashes to it.
     */
    @Override
    public final boolean containsItem(long itemId) {
        for (LocationDeparturesPageFragment fragment : fragments) {
            if (System.identityHashCode(fragment) == itemId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the prebuilt instance at that position; getItemId reads the same instance, keeping
     * id and fragment in step.
     */
    @Override
    public final Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public final int getItemCount() {
        return fragments.size();
    }

    @Override
    public final long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    /**
     * Fills only pendingFragments, one per location in the current order; fragments, which the
     * pager reads, is not changed here.
     */
    public final void rebuildFragments() {
        pendingFragments.clear();
        for (Location location : locations) {
            pendingFragments.add(LocationDeparturesPageFragment.Companion.newInstance(location, pressTrackingEvent, trackingParam, null));
        }
    }

    /**
     * Orders the locations by their distance from the current positioning, nearest first.
     * Without a positioning the adapter has nothing to sort by and keeps the order.
     */
    public final void prepareLocations() {
        if (positioning == null) {
            return;
        }
        final GeoPoint here = positioning.getPoint();
        // Compares the two integer distances; locations at equal distance keep their relative
        // order because Collections.sort is stable.
        Collections.sort(locations, (first, second) -> Integer.compare(
                GeoUtils.distance(here, first.requireGeoPoint()),
                GeoUtils.distance(here, second.requireGeoPoint())));
    }

    /**
     * The lock covers only posting the task; the task runs later on the UI thread, outside this
     * lock.
     */
    public final synchronized void refresh() {
        AppUtils.runOnUiThread(new TaskRunnable(6, this));
    }
}
