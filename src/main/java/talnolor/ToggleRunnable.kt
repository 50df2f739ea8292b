package talnolor

import android.view.View

/**
 * Click listener of a settings button that runs the button's action.
 */
class ToggleRunnable(private val kind: Int, private val action: Runnable) : View.OnClickListener {
    override fun onClick(v: View) {
        action.run()
    }
}
