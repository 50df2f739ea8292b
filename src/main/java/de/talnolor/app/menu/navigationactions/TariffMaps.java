/*
 * Singleton network map action built like Construction, but with the key "tarifmaps", the tariff
 * title and the "NETWORKMAP_GROUP_FILTER_TARIFF" filter name.
 */
package de.talnolor.app.menu.navigationactions;

import de.talnolor.spf.R;

public final class TariffMaps extends BaseNetworkMapAction {
    /**
     * public static final part of the singleton.
     */
    public static final TariffMaps INSTANCE = new TariffMaps();

    public TariffMaps() {
        super("tarifmaps", R.string.haf_nav_title_tariff, R.drawable.haf_menu_netzplan,
              "NETWORKMAP_GROUP_FILTER_TARIFF", false);
    }
}
