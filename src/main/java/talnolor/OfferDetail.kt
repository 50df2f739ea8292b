package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What a station based car or bike sharing offer holds: the vehicle and the station it stands at.
 */
@Serializable
@SerialName("de.talnolor.spf.service.OfferDetail")
data class OfferDetail(
    val vehicleCode: String? = null,
    val vehicleType: String? = null,
    val stationName: String? = null,
) : OfferProperties()
