/*
 * Holds a serializable group of messages and tariff info boxes under an optional caption, exposing
 * them through MessageHolder.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.data.TariffInfoBoxGroup")
data class TariffInfoBoxGroup(
    val messages: MutableList<Message> = mutableListOf(),
    val caption: String? = null,
    val tariffInfoBoxList: MutableList<TariffInfoBox> = mutableListOf()
): MessageHolder {
    /**
     * Returns a copy, so callers cannot change the group's list through it.
     */
    override fun getChildren(): List<TariffInfoBox> = tariffInfoBoxList.toList()

    /**
     * An out-of-range index gives null instead of throwing.
     */
    override fun getMessage(index: Int): Message? = messages.getOrNull(index)

    override fun getMessageCount(): Int = messages.size
}
