/*
 * Reads the point from the optional positioning source, stores a found point as the station data's
 * last geo point, and then emits it, or null when there is none, to the LiveData.
 */
package talnolor

import androidx.lifecycle.LiveDataScope
import de.talnolor.data.GeoPoint
import de.talnolor.positioning.GeoPositioning
import kotlinx.coroutines.CoroutineScope

class CurrentPositionUpdater(
        @JvmField val collector: LiveDataScope<GeoPoint?>,
        @JvmField val positioning: GeoPositioning?,
        @JvmField val viewModel: StationTableViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val point = positioning?.point
        if (point != null) {
            viewModel.stationTableData.lastGeoPoint = point
        }
        collector.emit(point)
    }

}
