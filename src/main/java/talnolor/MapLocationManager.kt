package talnolor

import android.content.Context
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.mapcore.R
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.component.MapComponent
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.obtainResourceIdFromAttribute

/**
 * The target marker of a map screen: the marker at the position the user picked on the map, drawn
 * with the theme's target marker (mapLocationMarkerTarget).
 */
class MapLocationManager(private val context: Context, private val mapComponent: MapComponent) {

    /** The location the target marker stands on, or null while there is none. */
    var selectedLocation: Location? = null
        private set

    /** Moves the target marker to the position; null removes it. */
    fun setMarkerPosition(position: GeoPoint?) {
        selectedLocation?.let { mapComponent.removeMarker(it) }
        selectedLocation = position?.let { Location(name = "", geoPoint = it) }
        selectedLocation?.let {
            val icon = GraphicUtils.getScaledBitmapOrNull(
                context,
                context.obtainResourceIdFromAttribute(R.attr.mapLocationMarkerTarget),
                context.resources.getDimensionPixelSize(R.dimen.haf_map_marker_target_diameter)
            )
            mapComponent.addMarker(LocationParams(it, type = LocationParamsType.NORMAL, bitmap = icon, iconPriority = 4000))
        }
    }
}
