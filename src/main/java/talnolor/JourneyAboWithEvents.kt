package talnolor

import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.PushEvent

/**
 * Combined journey push abo and the related push events.
 *
 * @param abo The journey push abo.
 * @param events Push events for this push abo.
 */
data class JourneyAboWithEvents(val abo: JourneyPushAbo, val events: List<PushEvent>) : PushAboWithEvents() {
    /**
     * Exposes the abo and its events through the generic push abo interface.
     */
    override fun pushAbo(): PushAboBase = abo

    override fun pushEvents(): List<PushEvent> = events
}
