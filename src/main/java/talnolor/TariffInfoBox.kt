/*
 * Holds a serializable tariff info box with its title, texts, icon, price, section range and fare
 * sets, and exposes its messages through MessageList. Fields left out of the input decode to their
 * defaults.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.data.TariffInfoBox")
data class TariffInfoBox(val messages:List<Message> = ArrayList(), val fareSetList:Collection<TariffGroup?>? = null, val title:String? = null, val externalContent:ExternalContentObject? = null,
                         val subline:String? = null, val description:String? = null, val icon:String? = null, val price:TariffPrice? = null, val fromSection:SectionSelector = SectionSelector(),
                         val toSection:SectionSelector = SectionSelector()):MessageList{

    /**
     * getOrNull gives null for any index outside the list, negative ones included.
     */
    override fun getMessage(i: Int): Message? {
        return messages.getOrNull(i)
    }

    override fun getMessageCount(): Int {
        return messages.size
    }
}
