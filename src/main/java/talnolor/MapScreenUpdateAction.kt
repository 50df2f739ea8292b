/*
 * Zooms the map screen to the queried location only when the query is marked selected, then always
 * clears that flag, so a second call does nothing.
 */
package talnolor

import de.talnolor.map.screen.MapScreen

class MapScreenUpdateAction(val mapScreen : MapScreen, val locationState : LocationQuery) : () -> Unit {

    override fun invoke() : Unit {
        val locationState = locationState
        if (locationState.isSelected) {
            mapScreen.viewModel.zoom(
                locationState.location,
                locationState.radius,
                locationState.isEnabled
            )
        }
        locationState.isSelected = false
    }
}
