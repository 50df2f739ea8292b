package talnolor

import de.talnolor.data.Location

/**
 * UI part of [AsyncLocationTask]: closes the location search and returns the looked-up location.
 */
class AsyncErrorHandler(private val fragment: LocationSearchFragment, private val mode: Int) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        NavigationUtils.getNavigation(fragment).goBack()
        fragment.returnResult(location, false)
    }
}
