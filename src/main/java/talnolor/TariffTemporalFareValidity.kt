/*
 * Serializable fare validity start, with date and time kept as optional strings.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.data.TariffTemporalFareValidity")
data class TariffTemporalFareValidity(
        val beginDate: String? = null,
        val beginTime: String? = null
)
