/*
 * Stores a point as integer micro-degrees, that is degrees times 1e6, serialized under the keys
 * "lat" and "lon". The Double and `Location` constructors scale up into this form, and the
 * `latitude` and `longitude` getters divide back down.
 */
package de.talnolor.data

import de.talnolor.proguard.KeepFields
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@KeepFields
@Serializable
class GeoPoint(
     @SerialName("lat") val latitudeE6: Int,
     @SerialName("lon") val longitudeE6: Int
) {

    /**
     * `toInt` truncates toward zero, so 52.1234567 becomes 52123456, and `latitude` later returns
     * 52.123456.
     */
    constructor(latitude: Double, longitude: Double) : this((latitude * MERCATOR_FACTOR).toInt(), (longitude * MERCATOR_FACTOR).toInt())

    constructor(location: android.location.Location) : this(location.latitude, location.longitude)

    /**
     * Gets the location's latitude in degrees.
     */
    val latitude
        get() = latitudeE6 / MERCATOR_FACTOR

    /**
     * Gets the location's longitude in degrees.
     */
    val longitude
        get() = longitudeE6 / MERCATOR_FACTOR

    override fun equals(other: Any?): Boolean {
        return other is GeoPoint && longitudeE6 == other.longitudeE6 && latitudeE6 == other.latitudeE6
    }

    override fun hashCode(): Int {
        // Hashes the "[lat, lon]" text, so points equal by both integer fields always get equal
        // hashes.
        return toString().hashCode()
    }

    fun isValid(): Boolean {
        // The exact point (0, 0) counts as invalid. Latitude may run from -90000000 to 90000000,
        // and longitude from -180000000 up to 359999999.
        return (latitudeE6 != 0 || longitudeE6 != 0)
                && latitudeE6 <= 90000000 && latitudeE6 >= -90000000
                && longitudeE6 < 360000000 && longitudeE6 >= -180000000
    }

    override fun toString(): String {
        return "[$latitudeE6, $longitudeE6]"
    }

    companion object {
        private const val MERCATOR_FACTOR = 1E6
    }
}
