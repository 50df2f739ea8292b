/*
 * Copies the id, head, lead, text and priority of a HCIHimMessage onto a Message builder and picks
 * its icon name.
 */
package talnolor

import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIHimMessage
import de.talnolor.hci.model.HCIIcon

object HimMessageBinder {
    @JvmStatic
    fun bind(
        builder: Message.MessageBuilder,
        message: HCIHimMessage,
        common: HCICommon
    ) {
        builder.setMessageId(message.hid)
        builder.setHead(message.head)
        builder.setLead(message.lead)
        builder.setText(message.text)
        builder.setPriority(message.prio.toInt())
        // The icon is looked up in the common icon list by the message's icon index; a null icon
        // or null resource name gives "him".
        val icon = HciConverters.getOrNull(common.icoL, message.icoX) as HCIIcon?
        builder.setIconName(icon?.res ?: "him")
    }
}
