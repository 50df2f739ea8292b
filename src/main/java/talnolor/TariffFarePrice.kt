package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fare price of a booking object: the amount and its currency, each null when absent.
 */
@Serializable
@SerialName("de.talnolor.data.TariffFarePrice")
data class TariffFarePrice(
        val amount: Int? = null,
        val currency: String? = null
) {
    /** The serializer the booking object's own serializer uses for this element. */
    object Serializer : KSerializer<TariffFarePrice> by serializer()
}
