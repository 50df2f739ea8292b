package talnolor

import android.os.Bundle
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

/**
 * Hears that a push subscription was completed on another screen; [kind] 1: the connection details
 * screen [target] shows the new subscription state.
 */
class SubscriptionResultListener(private val kind: Int, private val target: Any) : ResultListener {
    override fun onResult(result: Bundle, requestKey: String) {
        when (kind) {
            else -> (target as ConnectionDetailsScreen).refreshUi()
        }
    }
}
