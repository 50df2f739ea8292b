package talnolor

import android.view.View
import de.talnolor.tracking.Webbug

internal class ActionClickListener2(
    private val actions: ConnectionRequestFragment,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            // Mode 0 opens the start selection; any other mode resets the request to "now".
            0 -> actions.openStartSelection(false)
            else -> {
                val fragment = actions
                Webbug.trackEvent("tripplanner-now-pressed")
                with(fragment.resultNavigator) {
                    setRequestTime(null)
                    updateTimeText()
                    updateDateText()
                    // The now button stays enabled only while the request still has no explicit
                    // time.
                    nowButton?.isEnabled = fragment.requestHolder.getRequest().requestTime == null
                }
                fragment.getOptions().update()
            }
        }
    }
}
