package talnolor

import de.talnolor.data.GeoPoint
import de.talnolor.positioning.GeoPositioning

class CurrentPositionUpdater(
        @JvmField val collector: LiveDataEmitter<GeoPoint?>,
        @JvmField val positioning: GeoPositioning?,
        @JvmField val viewModel: StationTableViewModel
) : suspend (dv) -> Unit {

    override suspend fun invoke(scope: dv) {
        // A missing positioning or point still emits null, so collectors always get a result. The
        // last known point is kept rather than cleared.
        val point = positioning?.point
        if (point != null) {
            viewModel.stationTableData.lastGeoPoint = point
        }
        collector.emit(point)
    }

}
