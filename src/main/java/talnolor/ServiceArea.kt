package talnolor

import de.talnolor.map.viewmodel.MapViewModel

/**
 * The service area of a mobility provider, shown on a map while it is attached to the map's view
 * model.
 */
interface ServiceArea {
    fun attach(viewModel: MapViewModel)

    fun detach(viewModel: MapViewModel)
}
