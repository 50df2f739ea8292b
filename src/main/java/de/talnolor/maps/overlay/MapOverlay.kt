package de.talnolor.maps.overlay

import de.talnolor.map.viewmodel.MapViewModel

/**
 * Something shown over the map screen that brings its own map layers: they are added to the
 * screen's view model while the overlay is shown and removed again after.
 */
interface MapOverlay {
    fun addLayer(viewModel: MapViewModel)

    fun removeLayer(viewModel: MapViewModel)
}
