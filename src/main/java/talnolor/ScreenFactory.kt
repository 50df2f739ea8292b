package talnolor

/**
 * Opens the screens the map screen leads to.
 */
class ScreenFactory {

    /** Shows the location search over the current screen. */
    fun showSearch(navigation: FragmentPagerState) {
        navigation.showView(LocationSearchFragment(), null, 7)
    }

    companion object {
        @JvmStatic
        val instance = ScreenFactory()
    }
}
