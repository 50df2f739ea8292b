package talnolor

import de.talnolor.data.history.HistoryUtils
import de.talnolor.data.history.NearbyFavoriteItem
import de.talnolor.positioning.GeoPositioning

/**
 * Asks for the favorite connection requests that start within [radius] meters of [position],
 * nearest first and at most [maxCount] of them (see [HistoryUtils.getNearbyFavorites]).
 */
class LocationFavoritesInRangeRequest(
    val position: GeoPositioning,
    val radius: Int,
    val maxCount: Int
) {
    /** The favorites found for a request. */
    class Result(val items: List<NearbyFavoriteItem>)

    /** Looks the favorites up and hands them with this request to [callback]. */
    fun dispatch(callback: (LocationFavoritesInRangeRequest, Result) -> Unit) {
        callback(this, Result(HistoryUtils.getNearbyFavorites(position, radius, maxCount)))
    }
}
