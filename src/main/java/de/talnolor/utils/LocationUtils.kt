/*
 * Helpers for working with Location objects. They create a current-position placeholder, collect
 * favorite stations from the station history, filter a location's products by a class bitmask,
 * read position accuracy only when it is given in meters, and order locations by distance from a
 * point.
 */
package de.talnolor.utils

import android.content.Context
import android.text.TextUtils
import de.talnolor.common.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.data.Product
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.positioning.GeoPositioning

object LocationUtils {
    // 98 is the location type of the current position
    @JvmStatic
    fun createCurrentPosition(context: Context): Location =
        Location(context.getString(R.string.haf_current_position), 98)

    /**
     * Reads the station history again on each access. Every favorite item's data is cast to
     * SmartLocation, so an item holding anything else throws ClassCastException.
     */
    @JvmStatic
    val favoriteStations: List<Location>
        get() = History.getStationHistory().items
            .filter { it.isFavorite }.map { (it.data as SmartLocation).location }

    @JvmStatic
    @JvmOverloads
    fun getProductsForClass(
        location: Location,
        productClass: Int,
        onlyWithIcon: Boolean = false
    ): List<Product> = location.products.filter { product ->
        product.productClass.and(productClass).let {
            // Keeps a product only if all of its class bits lie inside the mask. With mask 6,
            // class 4 gives 4 and 6 = 4 and is kept, while class 5 gives 4 ≠ 5 and is dropped.
            // Class 0 always passes.
            it == product.productClass && (!onlyWithIcon || !TextUtils.isEmpty(product.icon.iconResource))
        }
    }

    /**
     * Returns null if positioning is null or its accuracy type is not METERS.
     */
    @JvmStatic
    fun getAccuracyInMeters(positioning: GeoPositioning?) =
        positioning?.takeIf { it.accuracyType == GeoPositioning.AccuracyType.METERS }?.accuracy

    class DistanceComparator(private val ownPosition: GeoPoint) : Comparator<Location> {
        constructor(ownPosition: GeoPositioning) : this(ownPosition.point)

        /**
         * A location without a geoPoint counts as Int.MAX_VALUE away, so it sorts after located
         * ones, and two such locations compare as equal.
         */
        override fun compare(loc1: Location, loc2: Location): Int =
            (loc1.geoPoint?.let { GeoUtils.distance(it, ownPosition) } ?: Int.MAX_VALUE) -
                    (loc2.geoPoint?.let { GeoUtils.distance(it, ownPosition) } ?: Int.MAX_VALUE)
    }
}
