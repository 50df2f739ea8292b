package talnolor

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.ConcurrencyUtils

/**
 * Gets the push subscription [LazyScreenProvider] found; [kind] 1: for the push button of the connection
 * details ([target] its click listener). Without a subscription the connection is subscribed;
 * with one the push menu of the connection is built and shown.
 */
class AboResultCallback(private val kind: Int, private val target: Any) : (PushAbo?) -> Unit {
    override fun invoke(abo: PushAbo?) {
        when (kind) {
            else -> {
                val screen = (target as ConnectionDetailsScreen.PushClickListener).screen
                if (abo == null) {
                    screen.subscribePush(null)
                } else {
                    ConcurrencyUtils.runOnBackgroundThread(ConnectionMenuTask(screen, 1))
                }
            }
        }
    }
}
