/*
 * Click listeners that ignore the view and run a callback; ToggleClickListener does nothing when
 * its callback is null.
 */
package talnolor

import android.view.View

class ToggleClickListener(
    private val onClickCallback: (() -> Unit)?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        onClickCallback?.invoke()
    }
}

class ToggleClickListener2(private val toggle: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View?) {
        toggle.invoke()
    }
}
