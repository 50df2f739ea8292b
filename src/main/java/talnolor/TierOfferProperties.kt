/*
 * Vehicle offer details that serialize as a subtype of OfferProperties under a fixed serial name.
 * Every field defaults to null, so keys missing from the input decode as null.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.TierOfferProperties")
data class TierOfferProperties(
    val licensePlate: String? = null,
    val batteryLevel: Int? = null,
    val maxSpeed: Double? = null,
    val currency: String? = null,
    val rentalStartPrice: Int? = null,
    val rentalRunningPricePerMinute: Int? = null,
    val rentalPausedPricePerMinute: Int? = null,
    val feeOutsideOfBusinessArea: Int? = null,
    val vehicleType: String? = null,
    val hasHelmet: Boolean? = null,
    val hasHelmetBox: Boolean? = null
) : OfferProperties()
