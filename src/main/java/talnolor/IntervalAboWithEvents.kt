/*
 * Pairs an interval push subscription with its events and exposes both through the event source
 * accessors.
 */
package talnolor

import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.PushEvent

import java.util.ArrayList

data class IntervalAboWithEvents(
    private val abo: IntervalPushAbo,
    private val events: ArrayList<PushEvent>
) : PushEventSource() {

    override fun getSubscription() = abo

    override fun getEvents(): List<PushEvent> = events
}
