package talnolor

/**
 * Gives access to the screen navigation of an activity.
 */
interface NavigationBaseProvider {
    fun getNavigationBase(): FragmentPagerState?
}
