/*
 * Works as a Location callback: each invoked location opens a LocationScreen in INFO mode through
 * the held navigator.
 */
package talnolor

import de.talnolor.data.Location
import talnolor.Navigation as ViewNavigator

class LocationClickHandler(navigator: ViewNavigator) : (Location) -> Unit {
    val navigator: ViewNavigator = navigator

    override fun invoke(loc: Location) {
        val screen: LocationScreen = LocationScreen.create(LocationScreenConfig(null, LocationFunction.INFO), loc, null)
        navigator.showViewAt(screen, 7)
    }
}
