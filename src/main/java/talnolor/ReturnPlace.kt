package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A station where a station based vehicle may be returned.
 */
@Serializable
@SerialName("de.talnolor.spf.service.ReturnPlace")
data class ReturnPlace(
    val stationId: String? = null,
    val title: String? = null,
)
