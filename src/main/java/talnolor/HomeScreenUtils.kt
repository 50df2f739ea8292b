package talnolor

import androidx.fragment.app.FragmentActivity
import de.talnolor.app.menu.navigationactions.Home

/**
 * Helpers of the home screen.
 */
object HomeScreenUtils {
    /**
     * Opens the home screen editor on top of the home page, if the activity has a screen navigation.
     */
    @JvmStatic
    fun openHomeScreenEditor(activity: FragmentActivity) {
        val navigation = (activity as? NavigationBaseProvider)?.getNavigationBase() ?: return
        navigation.showView(HomeModuleStore(), Home, 12)
    }
}
