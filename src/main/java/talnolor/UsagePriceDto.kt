package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The price a usage has run up so far, in the smallest unit of [currency].
 */
@Serializable
@SerialName("de.talnolor.spf.service.UsagePriceDto")
data class UsagePriceDto(
    val amount: Int? = null,
    val currency: String? = null,
)
