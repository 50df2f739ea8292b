/*
 * Holds a serializable tariff offer's display texts, links, product data, reconstruction key and
 * filter values, and exposes its messages by index as a MessageList.
 */
package talnolor

import talnolor.ExternalLink as TariffAction
import kotlinx.serialization.Serializable

@Serializable
data class TariffDefinition(
    val nameText: String? = null,
    val descriptionText: String? = null,
    val detailsText: String? = null,
    val iconName: String? = null,
    val priceText: String? = null,
    val priceSuffix: String? = null,
    val pricePrefix: String? = null,
    val buttonText: String? = null,
    val externalLink: TariffAction? = null,
    val tariffProductData: TariffProductDataModel? = null,
    val reconstructionKey: String? = null,
    var externalLinkFareInfo: TariffAction? = null,
    var startSection: ConnectionSection? = null,
    val isUsingDefaultButtonText: Boolean = false,
    val filterValues: Map<String, List<String>?> = HashMap(),
    var messages: List<Message?> = ArrayList()
) : MessageList {

    /**
     * Returns null rather than throwing when index is negative or past the end of messages.
     */
    override fun getMessage(index: Int): Message? = messages.getOrNull(index)

    override fun getMessageCount(): Int = messages.size

    /**
     * True only when externalLink and its type are both non-null and the handler supports that
     * type; any missing piece gives false.
     */
    fun hasExternalLink(): Boolean {
        val action = externalLink
        if (action != null) {
            val type = action.type
            if (type != null) {
                return TariffActionHandler.supportsTariffAction(type)
            }
        }
        return false
    }

}
