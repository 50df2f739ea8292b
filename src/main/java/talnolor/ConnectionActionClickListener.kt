/*
 * Routes a view click to the connection request fragment: mode 0 opens target selection with
 * false, any other mode calls onOptionsPressed.
 */
package talnolor

import android.view.View

class ConnectionActionClickListener(
    val actions: ConnectionRequestFragment,
    val mode: Int
): View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> actions.openTargetSelection(false)
            else -> actions.onOptionsPressed()
        }
    }
}
