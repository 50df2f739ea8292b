package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fare properties of a booking object: its customer class code, or null when absent.
 */
@Serializable
@SerialName("de.talnolor.data.TariffFareProperties")
data class TariffValidity(
        val customerClass: Int? = null
) {
    /** The serializer the booking object's own serializer uses for this element. */
    object Serializer : KSerializer<TariffValidity> by serializer()
}
