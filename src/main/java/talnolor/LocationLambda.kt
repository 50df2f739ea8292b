/*
 * Forwards a selected location to the fragment's handler with 10000, ignoring the dominant flag.
 */
package talnolor

import de.talnolor.data.Location

class LocationLambda(fragment: ConnectionRequestFragment) : Function2<Location, Boolean, Unit> {
	val handler: LocationSelectionHandler = fragment

	override fun invoke(location: Location, dominant: Boolean) {
		handler.onLocationSelected(location, 10000)
	}
}
