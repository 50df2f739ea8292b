package talnolor

import androidx.lifecycle.Observer
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.overlay.MapOverlay

/**
 * Follows the overlay shown over a map screen: the layers of the overlay shown before are removed
 * from the screen's view model, those of the new one added.
 */
class OverlayDataObserver(private val screen: MapScreen) : Observer<MapOverlay?> {
    private var current: MapOverlay? = null

    override fun onChanged(value: MapOverlay?) {
        if (value === current) {
            return
        }
        current?.removeLayer(screen.viewModel)
        current = value
        value?.addLayer(screen.viewModel)
    }
}
