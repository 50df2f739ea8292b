/*
 * Holds one camera request (zoom, bearing, tilt, padding, bounds, animation flag and an optional
 * animation callback) that can be serialized and that acts as a CameraEvent by returning itself
 * from toZoomPositionBuilder. Each setter changes this same instance and returns it, so calls can
 * be chained. The center is worked out from bounds each time it is read. The default zoom is read
 * once from the app option store when the companion object is initialized.
 */
package de.talnolor.maps.component

import de.talnolor.data.GeoPoint
import de.talnolor.maps.MapAnimationCallback
import de.talnolor.maps.events.CameraEvent
import talnolor.AppConfig
import talnolor.ConfigProperties
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
open class ZoomPositionBuilder : CameraEvent {
    private var zoomCurrentPosition: Boolean = false
    override var bounds: Array<GeoPoint?> = arrayOf()
    @SerialName("isAnimated")
    private var animated: Boolean = false
    /**
     * Every new instance starts at the zoom level the companion read once at class load, not at a
     * value read again per instance.
     */
    override var zoom: Float? = DEFAULT_ZOOM_LEVEL
    override var bearing: Float? = null
    override var tilt: Float? = null
    private var padding: Int? = null
    @Contextual
    private var callback: MapAnimationCallback? = null
    override var userInteraction: Boolean = false

    override val isAnimated: Boolean
        get() = animated

    // A single bound is the center itself, otherwise the midpoint of the first two bounds
    override val center: GeoPoint?
        get() {
            // Setting zoomCurrentPosition makes center null even when bounds are set.
            return if (bounds.isEmpty() || zoomCurrentPosition) null
            else {
                if (bounds.size == 1) return bounds.first()
                val first = bounds[0]
                val second = bounds[1]
                // For example, bounds (10, 20) and (12, 24) give center (11, 22); a null in either
                // of the first two gives null, and any bound after the second is ignored.
                val lat = if (first != null && second != null) (first.latitude + second.latitude) / 2 else null
                val lng = if (first != null && second != null) (first.longitude + second.longitude) / 2 else null
                if (lat != null && lng != null) GeoPoint(lat, lng)
                else null
            }
        }

    fun getCallback(): MapAnimationCallback? = callback
    fun getPadding(): Int? = padding
    fun zoomCurrentPosition(): Boolean = zoomCurrentPosition

    fun setZoomValue(zoom: Float?) = apply { this.zoom = zoom }
    fun setBearingValue(bearing: Float?) = apply { this.bearing = bearing }
    @Suppress("UNCHECKED_CAST")
    fun setBoundsValue(vararg bounds: GeoPoint?) = apply { this.bounds = bounds as Array<GeoPoint?> }
    fun setCallback(callback: MapAnimationCallback?) = apply { this.callback = callback }
    fun setIsAnimated(animated: Boolean) = apply { this.animated = animated }
    fun setPadding(padding: Int?) = apply { this.padding = padding }
    fun setTiltValue(tilt: Float?) = apply { this.tilt = tilt }
    fun setZoomCurrentPosition(zoomCurrentPosition: Boolean) = apply { this.zoomCurrentPosition = zoomCurrentPosition }
    fun setUserInteractionValue(userInteraction: Boolean) = apply { this.userInteraction = userInteraction }

    /**
     * Copies every field except userInteraction, which keeps its own value; bounds then refers to
     * the same array as the source.
     */
    fun applyFrom(builder: ZoomPositionBuilder) = apply {
        zoom = builder.zoom
        bearing = builder.bearing
        bounds = builder.bounds
        callback = builder.callback
        animated = builder.animated
        padding = builder.padding
        tilt = builder.tilt
        zoomCurrentPosition = builder.zoomCurrentPosition
    }

    companion object {
        @JvmField
        val DEFAULT_ZOOM_LEVEL: Float

        init {
            val settings: ConfigProperties = AppConfig.instance.optionStore
            var zoomLevel = 14.5f
            try {
                // Any exception from the lookup or the parse keeps 14.5f; a stored "16" gives
                // 16.0.
                zoomLevel = java.lang.Float.parseFloat(settings.getOrDefault("MAP_DEFAULT_ZOOM_LEVEL", null))
            } catch (e: Exception) {
                // missing or invalid setting: keep the fallback zoom level
            }
            DEFAULT_ZOOM_LEVEL = zoomLevel
        }
    }

    /**
     * Returns this same instance, so changes made through the result also change this event.
     */
    override fun toZoomPositionBuilder() = this
}
