/*
 * Serializable offer request properties that carry a coordinate pair and a vehicle identifier.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.TierOfferContext")
data class TierOfferContext(val lat: Double, val lng: Double, val vehicleId: String) : OfferRequestProperties()
