package talnolor

import android.content.Context
import androidx.lifecycle.MutableLiveData
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.LocationParams
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.data.MapData

/**
 * The markers a map screen sets itself (e.g. the locations of the shown floor plans, see
 * [IndoorLocationController]): each entry of [markers] is shown as one marker.
 */
class MapMarkerLayer(val viewModel: MapViewModel, val configuration: MapConfiguration) : LiveMapDataProvider<LocationParams, MapData>() {

    /** The markers to show. */
    val markers = MutableLiveData<List<LocationParams>>(emptyList())

    override val source = markers

    override suspend fun loadItem(item: LocationParams, context: Context): MapData = MapData(locations = listOf(item))

    override fun isEnabled(): Boolean = true
}
