package talnolor

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs the runnables queued in [pending] one after another, in the order they were queued.
 */
class RunnableQueue {
    val pending = LinkedBlockingQueue<Runnable>()

    private val draining = AtomicBoolean(false)

    /**
     * Runs the pending runnables; a call made while another call drains the queue leaves the
     * runnables it queued to that call.
     */
    fun drain() {
        while (pending.isNotEmpty() && draining.compareAndSet(false, true)) {
            try {
                while (true) {
                    val runnable = pending.poll() ?: break
                    runnable.run()
                }
            } finally {
                draining.set(false)
            }
        }
    }
}
