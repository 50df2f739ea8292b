/*
 * Singleton map navigation action that passes "mobilitymap" as both its first and last argument,
 * with the generic map title and the location icon.
 */
package de.talnolor.app.menu.navigationactions;

import de.talnolor.android.map.R;

public final class MobilityMap extends MapNavigationAction {
    /**
     * public static final part of the singleton.
     */
    public static final MobilityMap INSTANCE = new MobilityMap();

    public MobilityMap() {
        super("mobilitymap", R.string.haf_nav_title_map, R.drawable.haf_menu_location, "mobilitymap");
    }
}
