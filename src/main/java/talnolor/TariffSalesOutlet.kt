package talnolor

import kotlinx.serialization.Serializable

/**
 * A sales outlet (a ticket product) of a [TariffSalesOutletGroup]. The index fields point into the
 * entries of the [TariffContent.entryTable].
 */
@Serializable
data class TariffSalesOutlet(
    val id: String? = null,
    val name: String? = null,
    val operatorIndex: Int? = null,
    val descriptionIndex: Int? = null,
    val infoIndex: Int? = null,
    val label: Label? = null,
    val validity: Validity? = null,
    val zones: Zones? = null,
    val product: Product? = null,
    val canBeFollowedByFreeReturn: Boolean = false
) {
    @Serializable
    data class Label(val text: String? = null)

    /** [date] as YYMMDD or YYYYMMDD, [time] as DDHHMMSS. */
    @Serializable
    data class Validity(val date: String? = null, val time: String? = null)

    @Serializable
    data class Zones(
        val zoneIndices: List<Int>? = null,
        val startIndex: Int? = null,
        val endIndex: Int? = null
    )

    @Serializable
    data class Product(val productClass: Int? = null, val tvvId: String? = null)
}
