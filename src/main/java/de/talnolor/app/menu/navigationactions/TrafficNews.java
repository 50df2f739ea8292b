/*
 * Singleton map action for "trafficnews" that reuses the generic map title and passes 0 where
 * LiveMap and MobilityMap pass an icon resource.
 */
package de.talnolor.app.menu.navigationactions;

import de.talnolor.android.map.R;

public final class TrafficNews extends MapNavigationAction {
    /**
     * public static final part of the singleton.
     */
    public static final TrafficNews INSTANCE = new TrafficNews();

    public TrafficNews() {
        super("trafficnews", R.string.haf_nav_title_map, 0, "trafficnews");
    }
}
