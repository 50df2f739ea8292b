package talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.data.MapData

/**
 * Shows the labelled locations of the view model (the start and destination of a booking,
 * [MapViewModel.bookingLocations]) as markers: [onAdded] puts new markers on the map, [onShown]
 * brings them into view, [onRemoved] takes the previous ones off.
 */
class MarkerLabelLayer(
    private val context: Context,
    private val viewModel: MapViewModel,
    private val onAdded: (Set<MapData>) -> Unit,
    private val onShown: (Set<MapData>) -> Unit,
    private val onRemoved: (Set<MapData>) -> Unit
) {
    private var shown: Set<MapData> = emptySet()

    fun bind(owner: LifecycleOwner) {
        viewModel.bookingLocations.observe(owner) { locations -> show(locations.orEmpty()) }
    }

    private fun show(locations: List<Location>) {
        val markers = locations.mapIndexed { index, location ->
            val type = when (index) {
                0 -> LocationParamsType.START
                locations.lastIndex -> LocationParamsType.DESTINATION
                else -> LocationParamsType.NORMAL
            }
            MapData(locations = listOf(LocationParams(location, type = type)))
        }.toSet()
        onRemoved(shown)
        shown = markers
        onAdded(markers)
        if (markers.isNotEmpty()) {
            onShown(markers)
        }
    }
}
