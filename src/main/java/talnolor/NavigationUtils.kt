package talnolor

import androidx.fragment.app.Fragment

object NavigationUtils {
    /**
     * The screen navigation of the activity the fragment is shown in.
     */
    @JvmStatic
    fun getNavigation(fragment: Fragment): FragmentPagerState {
        return (fragment.requireActivity() as NavigationBaseProvider).getNavigationBase()
            ?: throw IllegalStateException("No screen navigation for $fragment")
    }
}
