package talnolor

import android.view.View

class RequestActionClickListener(
    val actions: ConnectionRequestFragment,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            // Mode 0 opens start selection; any other value sets the request time back to now.
            0 -> actions.openStartSelection(false)
            else -> actions.resultNavigator.setTime(null)
        }
    }
}
