package talnolor

import android.view.View
import android.widget.CheckBox

/**
 * A list row with a [checkBox] and its [label]; a click on either copies the box state into
 * [checked] (DispatchingClickListener case 19).
 */
class CheckableRow(val checkBox: CheckBox, val label: View) {
    var checked = false
}
