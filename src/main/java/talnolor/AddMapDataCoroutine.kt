/*
 * Adds a connection's data to the fragment's own map view model, then zooms the passed-in view
 * model. For a whole Connection it zooms to that data; for a ConnectionSection it zooms to that
 * section.
 */
package talnolor

import de.talnolor.map.viewmodel.MapViewModel

private suspend fun addMapData(fragment: TaxiBookingFragment, connection: Connection, target: Transfer, mapViewModel: MapViewModel) {
    // Any missing step stops the whole call without zooming: no fragment view model, no deferred
    // result, or a null awaited result.
    val localMapViewModel = fragment.mapViewModel ?: return
    val deferredMapData = localMapViewModel.addToMapAsync(connection) ?: return
    val mapData = deferredMapData.await() ?: return
    if (target is Connection) {
        // Padding is computed from section 0, so a connection with no sections depends on what
        // getSection does for that index.
        mapViewModel.zoomToMapData(mapData, true, getRecommendedPaddingForSection(fragment.requireContext(), connection, connection.getSection(0)))
    } else if (target is ConnectionSection) {
        mapViewModel.zoomToConnection(target, true, getRecommendedPaddingForSection(fragment.requireContext(), connection, target))
    }
}
