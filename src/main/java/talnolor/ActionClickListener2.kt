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
                Webbug.trackEvent("tripplanner-now-pressed")
                // The time and date texts and the now button follow the view model's LiveData
                // (ConnectionRequestHeaderView.setViewModel).
                actions.resultNavigator.setTime(null)
            }
        }
    }
}
