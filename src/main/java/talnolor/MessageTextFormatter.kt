package talnolor

/**
 * Compares messages by what they show, so that a message that reaches a list several times (for example as a
 * connection message and again as a section message) is shown once. [repository] is the message mapping the list
 * shows its messages with.
 */
class MessageTextFormatter(private val repository: MessageRepository) {

    /**
     * Whether [a] and [b] show the same: equal id, icon and texts (see [Message.equals]). Unless [contentOnly], both
     * must also fall in the same group of the repository.
     */
    fun isSameMessage(a: Message, b: Message, contentOnly: Boolean): Boolean {
        if (a === b) {
            return true
        }
        if (a != b) {
            return false
        }
        return contentOnly || repository.getNameIndex(a).name == repository.getNameIndex(b).name
    }

    /**
     * Removes every message that repeats an earlier one of [messages] (same content, same group); the first stays.
     */
    fun removeDuplicateMessages(messages: MutableList<Message>) {
        val kept = ArrayList<Message>()
        val iterator = messages.iterator()
        while (iterator.hasNext()) {
            val message = iterator.next()
            if (kept.any { isSameMessage(it, message, false) }) {
                iterator.remove()
            } else {
                kept.add(message)
            }
        }
    }
}
