/*
 * Serializable booking record. Each field defaults to null, so absent keys still decode. The `out
 * T` lets typed properties widen to the base type.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.BookingInformationDto")
data class BookingInformationDto<out T : BookingPropertiesBase>(
    val bookingId: String? = null,
    val description: String? = null,
    val bookingTime: String? = null,
    val properties: T? = null,
    val ticketId: String? = null,
)
