package talnolor;

import android.app.Activity;

import de.talnolor.trm.TrmService;

/**
 * Holds the campaign (TRM) service the app's banners and campaign screens come from.
 */
public final class TrmServiceHolder {

    public static TrmService service;

    private TrmServiceHolder() {
    }

    /**
     * Lets the screen shown in the activity put up its banners again, e.g. after the drawer
     * selection changed.
     */
    public static void updateBanners(Activity activity) {
        if (activity instanceof TalnolorBaseActivity) {
            FragmentPagerState navigation = ((TalnolorBaseActivity) activity).getNavigation();
            if (navigation != null && navigation.getCurrentScreen() != null) {
                navigation.getCurrentScreen().showTrmIfEnabled();
            }
        }
    }
}
