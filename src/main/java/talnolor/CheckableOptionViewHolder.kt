package talnolor

import android.view.View
import android.widget.CheckBox

/**
 * A list row with a check box and its label; ScreenButtonClickListener kind 15 copies the box's state into
 * [checked] when the box or the label is clicked.
 */
interface CheckableOptionViewHolder {
    val checkBox: CheckBox
    val label: View?
    var checked: Boolean
}
