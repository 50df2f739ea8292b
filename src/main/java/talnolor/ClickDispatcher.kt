/*
 * Routes a click by mode: mode 0 passes the view to the dialog's controller when one is set, and
 * any other mode notifies the dialog's view model.
 */
package talnolor

import android.view.View

class ClickDispatcher(private val owner: FavoriteLocationDialog, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                owner.controller?.onViewClicked(v)
            }
            else -> {
                owner.getViewModel().onClicked()
            }
        }
    }
}
