/*
 * Serializable latitude and longitude pair with a fixed serial name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.GeoLocationDto")
data class GeoLocationDto(val lat: Double, val lng: Double)
