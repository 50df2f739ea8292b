package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The offer an order item was booked from: what was asked for ([requestProperties]) and what the
 * provider offered ([properties]).
 */
@Serializable
@SerialName("de.talnolor.spf.service.OfferDto")
data class OfferDto<out R, out P>(
    val provider: String? = null,
    val requestProperties: R? = null,
    val properties: P? = null,
)
