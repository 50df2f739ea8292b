package talnolor

import de.talnolor.data.GeoPoint
import de.talnolor.maps.component.ZoomPositionBuilder

/**
 * A [ZoomPositionBuilder] whose center can be set directly. Without a set center it reports the
 * center the bounds give.
 */
class MapZoomPositionBuilder : ZoomPositionBuilder() {
    private var explicitCenter: GeoPoint? = null

    override var center: GeoPoint?
        get() = explicitCenter ?: super.center
        set(value) {
            explicitCenter = value
        }
}
