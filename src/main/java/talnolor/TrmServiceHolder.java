package talnolor;

import android.app.Activity;

import de.talnolor.trm.NoCampaignTrmService;
import de.talnolor.trm.TrmService;

/**
 * Holds the campaign (TRM) service the app's banners and campaign screens come from.
 */
public final class TrmServiceHolder {

    /** The outside campaign service; here its stand-in, which shows no campaigns. */
    public static TrmService service = new NoCampaignTrmService();

    /** Set when temporary parameters were put on the service, so the next banner request carries them. */
    public static boolean tempParamsChanged;

    private TrmServiceHolder() {
    }

    /**
     * Lets the screen shown in the activity put up its banners again, e.g. after the drawer
     * selection changed.
     */
    public static void updateBanners(Activity activity) {
        if (activity instanceof TalnolorBaseActivity) {
            FragmentPagerState navigation = ((TalnolorBaseActivity) activity).getNavigation();
            if (navigation != null && navigation.getCurrentView() != null) {
                navigation.getCurrentView().showTrmIfEnabled();
            }
        }
    }
}
