/*
 * Returns favorite connection requests whose start point lies within radius of the position,
 * nearest first, capped at maxCount.
 */
package de.talnolor.data.history

import de.talnolor.positioning.GeoPositioning
import de.talnolor.utils.GeoUtils

object HistoryUtils {

    @JvmStatic
    fun getNearbyFavorites(position: GeoPositioning?, radius: Int, maxCount: Int): List<NearbyFavoriteItem> {
        if (position == null) {
            return listOf()
        }

        // A null position yields an empty list. The filter drops items without a start geo point,
        // so the non-null assertions in the comparator hold.
        return History.getConnectionRequestHistory().items
            .filter { it.isFavorite && (it.data.start.geoPoint?.let { geoPoint -> GeoUtils.distance(geoPoint, position.getPoint()) <= radius } == true) }
            .map { NearbyFavoriteItem(it) }
            .sortedWith { a, b -> GeoUtils.distance(a.data.start.geoPoint!!, position.getPoint()) - GeoUtils.distance(b.data.start.geoPoint!!, position.getPoint()) }
            .take(maxCount)
    }
}
