package talnolor

import de.talnolor.map.screen.MapScreen

/**
 * Called when the flyout of a selected location is hidden: the selection is dropped, unless
 * another location was selected in the meantime.
 */
class LocationFlyoutHideCallback(private val screen: MapScreen, private val selection: SelectionRequest) : () -> Unit {
    override fun invoke() {
        if (screen.viewModel.selectionRequests.value === selection) {
            screen.viewModel.select(null)
        }
    }
}
