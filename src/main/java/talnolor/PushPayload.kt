package talnolor

/**
 * The data of one push message. "sid" names the subscription (one id, or several joined by
 * commas) and "type" the kind of subscription the message is about.
 */
class PushPayload(val values: Map<String, String>) {

    /** The message type, -1 when the message carries none. */
    fun getType(): Int = values["type"]?.trim()?.toIntOrNull() ?: -1

    /**
     * A single subscription id doubles as the notification id, so a later message about the same
     * subscription replaces the earlier notification.
     */
    fun getNotificationId(): Int {
        val sid = values["sid"] ?: return 0
        return sid.trim().toIntOrNull() ?: sid.hashCode()
    }
}
