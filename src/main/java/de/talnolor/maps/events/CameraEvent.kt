package de.talnolor.maps.events

import de.talnolor.data.GeoPoint
import de.talnolor.maps.component.ZoomPositionBuilder

/**
 * An interface for camera events related with a map view
 */
interface CameraEvent {

    /**
     * The geographical point at which the camera of the map is centered to,
     * i.e. the geographically center point which is currently focused on the map
     */
    val center: GeoPoint?

    /**
     * The current zoom level. It will be null if the project's map implementation doesn't support zoom levels.
     */
    val zoom: Float?

    /**
     * The bearing angle. It will be null if the project's map implementation doesn't support panning.
     */
    val bearing: Float?

    /**
     * The tilt angle. It will be null if the project's map implementation doesn't support 3D view styles.
     */
    val tilt: Float?

    /**
     * The camera bounds, or null, if not available
     */
    val bounds: Array<GeoPoint?>?

    /**
     * Marks if this event has been animated: true, if camera change is animated, false otherwise
     */
    val isAnimated: Boolean

    /**
     * Create a ZoomPositionBuilder as a snapshot of this events camera position
     *
     * @return a zoom position builder with the same modifications this event was called with
     */
    fun toZoomPositionBuilder(): ZoomPositionBuilder

    /**
     * True if the camera change came from a user gesture rather than from code; a wording inferred
     * from the name, since no caller shows its use.
     */
    val userInteraction: Boolean
}
