/*
 * Click handler: kind 0 requests the current position with 100; any other kind resets the request
 * parameters.
 */
package talnolor

import android.view.View

class ActionsClickListener(val actions: ConnectionRequestFragment, val kind : Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind){
            0 -> actions.requestCurrentPosition(100)
            else -> {actions.resetRequestParams()}
        }
    }
}
