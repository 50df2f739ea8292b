package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The prepaid amount of a Tier ride and the customer's remaining balance, in the smallest unit of
 * [currency].
 */
@Serializable
@SerialName("de.talnolor.spf.service.TierTariff")
data class TierTariff(
    val totalPrefundFee: Double? = null,
    val balance: Double? = null,
    val currency: String? = null,
)
