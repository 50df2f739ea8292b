/*
 * Serializable booking properties holding an optional message and provider contact, both null by
 * default, under a fixed serial name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.GefosBookingProperties")
data class GefosBookingProperties(
        val message: String? = null,
        override val contact: ProviderContact? = null
) : BookingPropertiesBase(), ContactHolder
