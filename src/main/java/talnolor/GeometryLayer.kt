package talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import de.talnolor.data.MapGeometry
import kotlinx.coroutines.flow.Flow

/**
 * Puts the geometries of a flow (areas, lines) on the map as they come.
 */
class GeometryLayer(geometries: Flow<List<MapGeometry>>) : LiveMapDataProvider<MapGeometry, MapGeometry>() {

    override val source: LiveData<List<MapGeometry>> = geometries.asLiveData()

    override suspend fun loadItem(item: MapGeometry, context: Context): MapGeometry = item

    override fun isEnabled(): Boolean = true
}
