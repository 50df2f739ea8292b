package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Booking details of a Tier order item: the tariff the ride is charged by.
 */
@Serializable
@SerialName("de.talnolor.spf.service.TierBookingInformationDto")
data class TierBookingInformationDto(
    val tariff: TierTariff? = null,
) : BookingPropertiesBase()
