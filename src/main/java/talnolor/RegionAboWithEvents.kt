/*
 * Pairs a region subscription with its push events and gives value equality over both, with a hash
 * built from the same two fields.
 */
package talnolor

import de.talnolor.data.PushEvent
import de.talnolor.data.RegionPushAbo

class RegionAboWithEvents(
    private val abo: RegionPushAbo,
    private val events: ArrayList<PushEvent>
) : PushEventSource() {

    override fun getSubscription() = abo

    override fun getEvents(): List<PushEvent> = events

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RegionAboWithEvents) return false
        if (abo != other.abo) return false
        // Events compare by list equality, so order matters: the same events in a different order
        // are unequal.
        return events == other.events
    }

    override fun hashCode(): Int {
        var result = abo.hashCode()
        result = 31 * result + events.hashCode()
        return result
    }

    override fun toString() = "RegionAboWithEvents(abo=$abo, events=$events)"
}
