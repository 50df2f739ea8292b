package talnolor

import androidx.lifecycle.Observer
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.UiUtils

/**
 * Observes the events of a connection refresh for [target]; [kind] 22: a connection details
 * screen, which shows the error of a refresh that failed.
 */
class RefreshEventObserver(private val kind: Int, private val target: Any) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            else -> {
                val screen = target as ConnectionDetailsScreen
                val error = value as Throwable? ?: return
                val context = screen.context ?: return
                UiUtils.showToast(context, ErrorMessageFormatter.formatErrorForOutput(context, error))
            }
        }
    }
}
