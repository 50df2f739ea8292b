package talnolor

import de.talnolor.data.PushEvent
import de.talnolor.utils.UiUtils

/**
 * A step posted to the queue of the push center ([NotificationFragment]): kind 19 opens the settings
 * of a subscription (as DeferredActionRunnable kind 24 does); kind 24 shows the message of a push event
 * that arrived while the push center is shown as a toast.
 */
class PostedTask(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val data: Any?) : Runnable {
    override fun run() {
        when (kind) {
            19 -> DeferredActionRunnable(24, target as NotificationFragment, data as PushAbo).run()
            else -> {
                val screen = target as NotificationFragment
                val event = data as PushEvent
                if (screen.isAdded) {
                    UiUtils.showToast(screen.requireContext(), event.message)
                }
            }
        }
    }
}
