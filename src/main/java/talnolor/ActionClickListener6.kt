/*
 * Runs a TariffLinkAction on click; kind 0 skips a null action, while any other kind throws if it
 * is null.
 */
package talnolor

import android.view.View

class ActionClickListener(private val action: TariffLinkAction?, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                action?.perform()
            }

            1 -> {
                action!!.perform()
            }

            else -> action!!.perform()
        }
    }
}
