/*
 * Passes only the new checked state on to onCheckChanged, ignoring the button.
 */
package talnolor

import android.widget.CompoundButton

class CheckChangedListener(val onCheckChanged: (Boolean) -> Unit) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        onCheckChanged(isChecked)
    }
}
