/*
 * Serializable journey statistics for a product: journey counts and an on-time percentage, plus
 * optional texts and icon styles, each stored under a fixed serial name.
 */
package talnolor

import de.talnolor.data.StyledProductIcon
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The counts and the percentage default to -1 when they are missing from the input, and the texts
 * and styles default to null.
 */
@Serializable
@SerialName("de.talnolor.data.ProductStatistics")
class ProductStatistics(
    @SerialName(value = "totalJourneyCount")
    val totalJourneyCount: Int = -1,
    @SerialName(value = "ontimeJourneyCount")
    val ontimeJourneyCount: Int = -1,
    @SerialName(value = "cancelledJourneyCount")
    val cancelledJourneyCount: Int = -1,
    @SerialName(value = "onTimePercentage")
    val onTimePercentage: Int = -1,

    @SerialName(value = "himText")
    val himText: String? = null,
    @SerialName(value = "rtText")
    val rtText: String? = null,

    @SerialName(value = "himStyle")
    val himStyle: StyledProductIcon? = null,
    @SerialName(value = "rtStyle")
    val rtStyle: StyledProductIcon? = null,
)
