package talnolor

import de.talnolor.data.PushEvent

/**
 * A push abo of any kind together with its push events, as read by the push DAO.
 */
class PushAboWithEvents<T : PushAbo>(
    private val abo: T,
    private val events: ArrayList<PushEvent>
) : PushEventSource() {

    override fun getSubscription(): T = abo

    override fun getEvents(): List<PushEvent> = events

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushAboWithEvents<*>) return false
        return abo == other.abo && events == other.events
    }

    override fun hashCode(): Int = 31 * abo.hashCode() + events.hashCode()

    override fun toString() = "PushAboWithEvents(abo=$abo, events=$events)"
}
