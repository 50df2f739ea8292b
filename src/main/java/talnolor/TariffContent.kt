package talnolor

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Tariff content of a connection as the server gives it: the tree of sales outlet groups below
 * [root] and the [entryTable] whose entries the outlets refer to by index.
 *
 * [connection] and [requestParams] are set by the screen that opens the content and are not
 * serialized.
 */
@Serializable
data class TariffContent(
    val root: TariffSalesOutletGroup? = null,
    val entryTable: TariffEntryTable? = null
) {
    @Transient
    var connection: Connection? = null

    @Transient
    var requestParams: RequestParams? = null
}
