package talnolor

import de.talnolor.data.GeoPoint
import de.talnolor.data.Journey
import de.talnolor.maps.MapLine
import de.talnolor.maps.data.MapData
import java.lang.ref.WeakReference

/**
 * Map data is held weakly, so this filter never keeps map data alive; a cleared reference reads as
 * null.
 */
data class ConnectionJourneyFilter(
        val connectionFilter: Connection? = null,
        val connectionMapData: WeakReference<MapData?>? = null,
        val journeyFilter: Journey? = null,
        val journeyMapData: WeakReference<MapData?>? = null,
        val geoPoints: List<GeoPoint> = listOf(),
        val liveMapState: LiveMapState? = null,
) {

    /**
     * True only when a connection is set and the live map has connection filtering enabled; a null
     * live map state counts as disabled.
     */
    val hasConnectionFilter: Boolean
        get() = connectionFilter != null && liveMapState?.liveMap?.connectionFilter == true

    val hasJourneyFilter: Boolean
        get() = journeyFilter != null && liveMapState?.liveMap?.journeyFilter == true

    companion object {
        /**
         * Points from every MapLine come first, then one per location that has a geo point; other
         * shapes and locations without a point add nothing.
         */
        fun collectGeoPoints(mapData: MapData): ArrayList<GeoPoint> {
            val geoPoints: ArrayList<GeoPoint> = ArrayList();
            for (shape in mapData.mapShapes) {
                if (shape is MapLine) {
                    geoPoints.addAll(shape.getLineAsList());
                }
            }
            for (locationParams in mapData.locations) {
                locationParams.location.geoPoint
                        ?.let { geoPoints.add(it) }
            }
            return geoPoints;
        }
    }
}
