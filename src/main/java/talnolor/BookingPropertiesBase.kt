package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Provider specific details of a booking; each provider has its own subclass.
 */
@Serializable
@SerialName("de.talnolor.spf.service.BookingPropertiesBase")
open class BookingPropertiesBase
