package talnolor

import android.app.Activity

/**
 * Helpers for the screens shown in the main activity.
 */
object ScreenUtils {

    /**
     * Tells the navigation banner of [activity] whether the screen shown now supports it; the banner shows
     * only for screens that do.
     */
    @JvmStatic
    fun setNavigationBannerSupported(activity: Activity, supported: Boolean) {
        (activity as? TalnolorBaseActivity)?.navigationBanner?.setNavigationActivated(supported)
    }
}
