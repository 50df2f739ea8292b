/*
 * Presents one group's message list from a SearchResultConnections as a MessageList, looked up
 * once; an unknown group gives zero messages.
 */
package talnolor

class ConnectionMessages(connections: SearchResultConnections, groupId: String) : MessageList {
    val messages: List<Message>?

    init {
        messages = connections.messagesByGroup[groupId]
    }

    override fun getMessage(which: Int): Message? {
        return messages?.get(which)
    }

    override fun getMessageCount(): Int {
        return messages?.size ?: 0
    }
}
