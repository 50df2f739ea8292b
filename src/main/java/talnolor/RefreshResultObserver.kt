package talnolor

import androidx.lifecycle.Observer
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

/**
 * Observes the result of a connection refresh for [target]; [kind] 25: a connection details
 * screen, whose views are updated once a refreshed connection arrives.
 */
class RefreshResultObserver(private val kind: Int, private val target: Any) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            else -> {
                val screen = target as ConnectionDetailsScreen
                // Nothing to update before the first refresh has succeeded.
                if (value != null) {
                    screen.refreshUi()
                }
            }
        }
    }
}
