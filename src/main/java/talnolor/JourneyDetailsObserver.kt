package talnolor

import androidx.lifecycle.Observer
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.UiUtils
import de.talnolor.utils.livedata.Event

/**
 * The kind selects the target type; any other kind shows a loading error of a
 * [JourneyDetailsScreen] once, as a toast.
 */
class JourneyDetailsObserver(private val kind: Int, private val target: Any) : Observer<Event<Throwable>?> {
    override fun onChanged(value: Event<Throwable>?) {
        when (kind) {
            else -> {
                val screen = target as JourneyDetailsScreen
                val error = value?.consume() ?: return
                val context = screen.context ?: return
                UiUtils.showToast(context, ErrorMessageFormatter.formatErrorForOutput(context, error))
            }
        }
    }
}
