package talnolor

import android.widget.CompoundButton

/** A screen whose main switch follows a boolean setting. */
interface SwitchFragment {
    /** The switch that shows the setting. */
    val switchHolder: CompoundButton
}
