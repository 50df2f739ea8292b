/*
 * Adds or removes one fixed HaitiLayer, built from the provider and link, in the view model's
 * layer list, then asks the view model to refresh its layers.
 */
package talnolor

import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.overlay.MapOverlay
import de.talnolor.maps.pojo.HaitiLayer

class HaitiLayerOverlay(provider: String, overlayLink: String) : MapOverlay {

    val layer = HaitiLayer(provider, overlayLink)

    override fun removeLayer(viewModel: MapViewModel) {
        viewModel.haitiLayerList.remove(layer)
        viewModel.updateLayers()
    }

    override fun addLayer(viewModel: MapViewModel) {
        viewModel.haitiLayerList.add(layer)
        viewModel.updateLayers()
    }

}
