package talnolor

import java.util.concurrent.atomic.AtomicInteger

/**
 * Hands out notification ids that are unique within the process.
 */
object NotificationIds {
    private val nextId = AtomicInteger(1000)

    @JvmStatic
    fun create(): Int = nextId.incrementAndGet()
}
