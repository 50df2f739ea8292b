package talnolor

import android.view.View

/**
 * Click on the walk instructions button of a kids navigation page: kind 0 runs [action], which
 * switches the page's layout.
 */
class WalkInstructionsClickListener(private val action: () -> Unit, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> action()
        }
    }
}
