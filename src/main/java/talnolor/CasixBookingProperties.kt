package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Booking properties with an optional contact.
 */
@Serializable
@SerialName("de.talnolor.spf.service.CasixBookingProperties")
data class CasixBookingProperties(
    override val contact: ProviderContact? = null
) : BookingPropertiesBase(), ContactHolder
