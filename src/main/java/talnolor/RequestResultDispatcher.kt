package talnolor

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands the outcome of one running request to the listeners registered for it; it is active while
 * the request runs.
 */
class RequestResultDispatcher {

    interface Listener {
        fun onError(error: ErrorCode)
    }

    /** Added to and read from several threads. */
    val listeners: MutableList<Listener> = CopyOnWriteArrayList()

    @Volatile
    var active = false

    companion object {
        @JvmStatic
        fun setActive(dispatcher: RequestResultDispatcher, active: Boolean) {
            dispatcher.active = active
        }
    }
}
