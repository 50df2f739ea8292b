/*
 * Returns the locations whose geo point lies inside the rectangle as a new list; a null list or
 * null rectangle yields an empty list.
 */
package talnolor

import de.talnolor.data.GeoRect
import de.talnolor.data.history.SmartLocation

object LocationInRectFilter: (List<SmartLocation>?, GeoRect?) -> List<SmartLocation> {
    override fun invoke(locations: List<SmartLocation>?, boundingRect: GeoRect?): List<SmartLocation> {
        if (locations == null || boundingRect == null)
            return emptyList()
        return locations.filterTo(mutableListOf()) { boundingRect.contains(it.location.geoPoint) }
    }
}
