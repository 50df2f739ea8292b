package talnolor

import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.PushEvent

/**
 * Combined journey push abo and the related push events.
 *
 * @param abo The journey push abo.
 * @param events Push events for this push abo.
 */
data class JourneyAboWithEvents(private val abo: JourneyPushAbo, private val events: List<PushEvent>) : PushEventSource() {
    /**
     * Exposes the abo and its events through the common push event source.
     */
    override fun getSubscription(): JourneyPushAbo = abo

    override fun getEvents(): List<PushEvent> = events
}
