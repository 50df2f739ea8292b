package talnolor

import java.util.concurrent.CopyOnWriteArrayList

/**
 * App-wide events that screens publish for others to react to, e.g. that the stored requests
 * changed.
 */
object Events {
    private val listeners = CopyOnWriteArrayList<(Event) -> Unit>()

    /** An app event; [publish] hands it to every registered listener. */
    open class Event {
        fun publish() {
            listeners.forEach { it(this) }
        }
    }

    /** The stored connection requests changed (e.g. one was deleted). */
    class EventRequestsChanged : Event()

    /** Registers [listener] for all published events. */
    fun addListener(listener: (Event) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (Event) -> Unit) {
        listeners.remove(listener)
    }
}
