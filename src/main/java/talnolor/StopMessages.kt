package talnolor

import de.talnolor.data.Stop

/** The messages of [stop] as a [MessageList], for the message adapters of a stop row. */
class StopMessages(val stop: Stop) : MessageList {
    override fun getMessageCount(): Int = stop.messageCount

    override fun getMessage(index: Int): Message? = stop.getMessage(index)
}
