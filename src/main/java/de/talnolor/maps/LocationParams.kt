package de.talnolor.maps

import android.graphics.Bitmap
import android.graphics.PointF
import androidx.annotation.DrawableRes
import de.talnolor.data.Location
import talnolor.MarkerAppearance

/**
 * A location as the map component draws it: the marker icon (a [bitmap], else a drawable
 * [resource]), the role the location plays on the map ([type]) and how its marker stacks against
 * others.
 */
data class LocationParams @JvmOverloads constructor(
    val location: Location,
    @DrawableRes val resource: Int = 0,
    val type: LocationParamsType = LocationParamsType.NORMAL,
    val bitmap: Bitmap? = null,
    /** Of several markers at one location, the one with the highest priority shows its icon. */
    var iconPriority: Int = 0,
    val draggable: Boolean = false,
    /** A marker that is not clickable ignores taps. */
    val clickable: Boolean = true,
    /** The point of the icon, relative to its width and height, that sits on the location. */
    val anchor: PointF = PointF(0.5f, 0.5f),
    var markerAppearance: MarkerAppearance? = null,
    /** The locations a [LocationParamsType.CLUSTER] marker stands for. */
    val clusteredLocations: List<Location> = emptyList(),
    val selected: Boolean = false,
) {
    /** The marker's title; the location's name unless set. */
    var title: String? = location.name

    /**
     * Markers with a higher z-index are drawn on top: a location marker lies above the lines (z-index 1000 up) and
     * geometries (500 up) of the map, below the vehicles (2503), and a tap on it reaches it (the vendor map picks
     * only overlays of positive z-index).
     */
    var zIndex: Float = BASE_Z_INDEX
        private set

    /** Sets the z-index to [offset] above the base of location markers. */
    fun setZIndexOffset(offset: Float): LocationParams {
        zIndex = BASE_Z_INDEX + offset
        return this
    }

    /** Raises the z-index by [delta] (lowers it for a negative one). */
    fun incZIndex(delta: Float) {
        zIndex += delta
    }

    private companion object {
        const val BASE_Z_INDEX = 2000f
    }
}
