/*
 * Holds a tariff result: messages, a total price, several external content blocks, info box
 * groups, fare sets and variants. Every constructor parameter has a default, so kotlinx
 * deserialization treats each field as optional. Messages are exposed through MessageList by
 * index, and equality, hashing and the text form all cover the same fourteen properties.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under the name "de.talnolor.data.TariffData" rather than the class name, so renaming or
 * moving this class keeps the stored and exchanged form readable.
 */
@Serializable
@SerialName("de.talnolor.data.TariffData")
class Tariff(
    val messages: MutableList<Message> = ArrayList(),
    val totalPrice: TariffPrice? = null,
    val externalContent: ExternalContentObject? = null,
    val quickActionExternalContent: ExternalContentObject? = null,
    val connectionSummaryExternalContent: ExternalContentObject? = null,
    val overviewExternalContent: ExternalContentObject? = null,
    val stickyExternalContent: ExternalContentObject? = null,
    val infoBoxGroups: Collection<TariffInfoBoxGroup> = ArrayList(),
    val fareSets: Collection<TariffGroup> = ArrayList(),
    val tariffReconstructionKey: String? = null,
    val variantList: MutableList<TariffVariant>? = null,
    val additionalData: String? = null,
    val bookingResult: TariffContent? = null,
    val showTariffInfoBoxesInDetails: Boolean = true
) : MessageList {

    /**
     * getOrNull returns null for any index outside the list, negative ones included, instead of
     * throwing; with two messages, index 2 gives null.
     */
    override fun getMessage(index: Int): Message? = messages.getOrNull(index)

    /**
     * messages is a mutable list, so this count, and the equality and hash below, follow whatever
     * the list holds at the time of the call.
     */
    override fun getMessageCount(): Int = messages.size

    /**
     * Each property is compared by value with its own equals, so two collections of different
     * kinds can count as unequal even when they hold the same elements.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Tariff) return false
        return messages == other.messages &&
                totalPrice == other.totalPrice &&
                externalContent == other.externalContent &&
                quickActionExternalContent == other.quickActionExternalContent &&
                connectionSummaryExternalContent == other.connectionSummaryExternalContent &&
                overviewExternalContent == other.overviewExternalContent &&
                stickyExternalContent == other.stickyExternalContent &&
                infoBoxGroups == other.infoBoxGroups &&
                fareSets == other.fareSets &&
                tariffReconstructionKey == other.tariffReconstructionKey &&
                variantList == other.variantList &&
                additionalData == other.additionalData &&
                bookingResult == other.bookingResult &&
                showTariffInfoBoxesInDetails == other.showTariffInfoBoxesInDetails
    }

    /**
     * Properties are folded in the same order as equals, multiplying by 31 and counting null as 0,
     * so equal tariffs hash alike. With all defaults, the empty messages list hashes to 1, a null
     * totalPrice gives 31 * 1 + 0 = 31, and a null externalContent gives 961.
     */
    override fun hashCode(): Int {
        var result = messages.hashCode()
        result = 31 * result + (totalPrice?.hashCode() ?: 0)
        result = 31 * result + (externalContent?.hashCode() ?: 0)
        result = 31 * result + (quickActionExternalContent?.hashCode() ?: 0)
        result = 31 * result + (connectionSummaryExternalContent?.hashCode() ?: 0)
        result = 31 * result + (overviewExternalContent?.hashCode() ?: 0)
        result = 31 * result + (stickyExternalContent?.hashCode() ?: 0)
        result = 31 * result + infoBoxGroups.hashCode()
        result = 31 * result + fareSets.hashCode()
        result = 31 * result + (tariffReconstructionKey?.hashCode() ?: 0)
        // A null variantList adds 0 while an empty one adds the empty list's hash of 1, so null
        // and empty give different hashes, just as equals tells them apart.
        result = 31 * result + (variantList?.hashCode() ?: 0)
        result = 31 * result + (additionalData?.hashCode() ?: 0)
        result = 31 * result + (bookingResult?.hashCode() ?: 0)
        result = 31 * result + (if (showTariffInfoBoxesInDetails) 1 else 0)
        return result
    }

    /**
     * The text begins with the label TariffData, not the class name Tariff. Null properties print
     * as "null".
     */
    override fun toString(): String = buildString {
        append("TariffData(")
        append("messages=").append(messages).append(", ")
        append("totalPrice=").append(totalPrice).append(", ")
        append("externalContent=").append(externalContent).append(", ")
        append("quickActionExternalContent=").append(quickActionExternalContent).append(", ")
        append("connectionSummaryExternalContent=").append(connectionSummaryExternalContent).append(", ")
        append("overviewExternalContent=").append(overviewExternalContent).append(", ")
        append("stickyExternalContent=").append(stickyExternalContent).append(", ")
        append("infoBoxGroups=").append(infoBoxGroups).append(", ")
        append("fareSets=").append(fareSets).append(", ")
        append("tariffReconstructionKey=").append(tariffReconstructionKey).append(", ")
        append("variantList=").append(variantList).append(", ")
        append("additionalData=").append(additionalData).append(", ")
        append("bookingResult=").append(bookingResult).append(", ")
        // The last property ends with a closing parenthesis instead of the comma separator.
        append("showTariffInfoBoxesInDetails=").append(showTariffInfoBoxesInDetails).append(")")
    }
}
