/*
 * Pushes the kids onboarding page unless it is already the target, when the onboarding setting is
 * on and either the stored onboarding value is not "1" or a location permission is missing.
 */
package talnolor

import de.talnolor.app.AppPreferences
import de.talnolor.app.menu.navigationactions.KidsOnboarding
import de.talnolor.app.permission.LocationPermissionChecker
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.NavigationStackAction as NavigationTarget

class KidsOnboardingNavigationRule : BenchmarkSettingsMenuBroadcastReceiver {
    override fun matches(activity: BaseActivity, screenNavigation: FragmentPagerState, stack: NavigationTarget): Boolean {
        // The enable setting defaults to false, and any stored value other than "1", including
        // none, sends the user to onboarding.
        return if ((stack != KidsOnboarding) && AppSettings.instance.getBoolean("KIDSAPP_ENABLE_ONBOARDING", false) && (("1" != AppPreferences.getInstance().appSettings.getString("kidsAppOnboarding")) || !LocationPermissionChecker(
                activity
            ).areAllPermissionsGranted())) {
            screenNavigation.pushPage(KidsOnboarding)
            // True tells the caller this rule already pushed a page.
            true
        } else
            false
    }
}
