/*
 * Forwards floor picks from the floor chooser into the map screen's view model; a null pick leaves
 * the selected floor unchanged.
 */
package talnolor

import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.floorchooser.FloorChooserView

class FloorSelectionListener(private val mapScreen: MapScreen) : FloorChooserView.OnFloorSelectedListener {
    override fun onFloorSelected(floor: DataView?) {
        if (floor != null) {
            val mapViewModel = mapScreen.viewModel
            LiveDataUtils.update(mapViewModel.selectedFloor, floor)
        }
    }
}
