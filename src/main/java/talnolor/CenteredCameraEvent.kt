package talnolor

import de.talnolor.data.GeoPoint
import de.talnolor.haconmap.view.MapView
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.events.CameraEvent

/**
 * Implementation of the [CameraEvent] that takes its values from a [ZoomPositionBuilder] and a given center.
 */
open class CenteredCameraEvent(center: GeoPoint?, builder: ZoomPositionBuilder) : CameraEvent {
    /**
     * The center is kept apart from the builder, so this event may report a center that the
     * builder does not have.
     */
    @JvmField
    val centerPoint: GeoPoint?

    @JvmField
    val builder: ZoomPositionBuilder

    /**
     * Creates a [CenteredCameraEvent].
     *
     * @param center  The new center.
     * @param builder The current [ZoomPositionBuilder]
     */
    init {
        this.centerPoint = center
        this.builder = builder
    }

    final override val bearing: Float?
        get() = builder.bearing

    final override val bounds: Array<GeoPoint?>?
        get() = builder.bounds

    final override val center: GeoPoint?
        get() = centerPoint

    /**
     * Tilt is always 0 whatever the builder holds.
     */
    final override val tilt: Float?
        get() = 0f

    final override val userInteraction: Boolean
        get() = builder.userInteraction

    final override val zoom: Float?
        get() = builder.zoom

    final override val isAnimated: Boolean
        get() = builder.isAnimated

    /**
     * used to apply this [CameraEvent] to a [MapView]. Does nothing by default; subclasses may override it.
     *
     * @param mapView Current [MapView]
     */
    open fun applyTo(mapView: MapView) {
    }

    /**
     * Produces a new builder that has this event's center, zero tilt and zero padding, while
     * bounds, zoom and bearing come from the source builder.
     */
    final override fun toZoomPositionBuilder(): ZoomPositionBuilder {
        val positionBuilder =
            MapZoomPositionBuilder()
        val bounds = bounds
        // Bounds are set only when present; null bounds leave the new builder's bounds untouched.
        if (bounds != null) {
            positionBuilder.setBoundsValue(*bounds)
        }
        positionBuilder.center = centerPoint
        positionBuilder.setZoomValue(zoom)
        positionBuilder.setBearingValue(bearing)
        positionBuilder.setTiltValue(tilt)
        positionBuilder.setPadding(0)

        return positionBuilder
    }
}
