/*
 * A map marker for a position being located. Its companion builds a type-2 Location whose name is
 * a localized template filled with the point's latitude and longitude.
 */
package talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location

class LocatingPoint(markerType: Int, context: Context, location: GeoPoint, priority: Int?) :
    LocationMarkerBase(markerType, context, location, priority) {

    companion object LocationFactory {

        fun createLocatingLocation(context: Context, location: GeoPoint, messageId: Int): Location {
            val name = context.getString(R.string.haf_locating_default, location.latitude, location.longitude)
            return Location(
                type = 2,
                name = name,
                geoPoint = location,
                isToRefine = messageId == 98
            )
        }
    }
}
