/*
 * Singleton navigation action that gives BaseNetworkMapAction the key "construction", the network
 * map title and icon resources, the "NETWORKMAP_GROUP_FILTER_CONSTR" filter name and false.
 */
package de.talnolor.app.menu.navigationactions;

import de.talnolor.spf.R;

public final class Construction extends BaseNetworkMapAction {
    /**
     * public static final part of the singleton.
     */
    @SuppressWarnings("WeakerAccess")
    public static final Construction INSTANCE = new Construction();

    public Construction() {
        super("construction", R.string.haf_nav_title_network_map, R.drawable.haf_menu_netzplan,
              "NETWORKMAP_GROUP_FILTER_CONSTR", false);
    }
}
