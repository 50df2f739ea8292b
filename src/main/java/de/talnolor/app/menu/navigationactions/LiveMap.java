/*
 * Singleton map navigation action that passes "livemap" as both its first and last argument to
 * MapNavigationAction, with the live map title and icon resources.
 */
package de.talnolor.app.menu.navigationactions;

import de.talnolor.android.map.R;

public final class LiveMap extends MapNavigationAction {
    /**
     * public static final part of the singleton.
     */
    public static final LiveMap INSTANCE = new LiveMap();

    public LiveMap() {
        super("livemap", R.string.haf_nav_title_live_map, R.drawable.haf_menu_livemap, "livemap");
    }
}
