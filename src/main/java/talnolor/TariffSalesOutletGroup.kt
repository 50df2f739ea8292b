package talnolor

import kotlinx.serialization.Serializable

/**
 * One node of the sales outlet tree of a [TariffContent]: its nested groups, the outlets it holds
 * and the path that outlet paths below it start with.
 */
@Serializable
data class TariffSalesOutletGroup(
    val children: List<TariffSalesOutletGroup> = emptyList(),
    val salesOutlets: List<TariffSalesOutlet> = emptyList(),
    val path: String? = null
)
