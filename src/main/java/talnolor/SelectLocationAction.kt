/*
 * Callback that selects the given location through the owner's map view model.
 */
package talnolor

import de.talnolor.data.Location

class SelectLocationAction(val owner: MapLocationFlyout) : Function1<Location, Unit> {
    override fun invoke(location: Location) {
        owner.mapViewModel.select(location, true)
    }
}
