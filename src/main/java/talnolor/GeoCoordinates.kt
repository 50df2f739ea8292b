package talnolor

import kotlinx.serialization.Serializable

/**
 * A point in WGS84 degrees, as the sales platform's requests and the booking map screen pass it on.
 */
@Serializable
data class GeoCoordinates(val latitude: Double, val longitude: Double)
