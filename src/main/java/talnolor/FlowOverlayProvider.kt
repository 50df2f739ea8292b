package talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import de.talnolor.maps.data.MapData
import kotlinx.coroutines.flow.Flow

/**
 * Puts the map data of a flow on the map as they come; each item is shown as it is.
 */
class FlowOverlayProvider(override val source: LiveData<List<MapData>>) : LiveMapDataProvider<MapData, MapData>() {

    override suspend fun loadItem(item: MapData, context: Context): MapData = item

    override fun isEnabled(): Boolean = true
}

/**
 * The flow as the live data a [FlowOverlayProvider] reads.
 */
fun wrapDataFlow(flow: Flow<List<MapData>>): LiveData<List<MapData>> = flow.asLiveData()
