/*
 * Suspending wrapper that passes the geometry list to the view model's setServiceArea.
 */
package talnolor

import de.talnolor.data.MapGeometry
import de.talnolor.map.viewmodel.MapViewModel

suspend fun serviceAreaCoroutine(
    viewModel: MapViewModel,
    geometries: List<MapGeometry>
) {
    viewModel.setServiceArea(geometries)
}
