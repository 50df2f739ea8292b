package talnolor

import android.content.Context
import android.content.Intent
import android.widget.CompoundButton
import android.widget.EditText

/**
 * The screen that pins a home-screen shortcut to a connection or station (DispatchingClickListener's
 * last case): the options of the switches go into [shortcutData], [nameInput] gives the label.
 */
abstract class ShortcutFragment : BaseFragment() {
    abstract val shortcutData: ShortcutData
    abstract val autoStartSwitch: CompoundButton
    abstract val currentPositionSwitch: CompoundButton
    abstract val nameInput: EditText

    /** What the shortcut opens; [type] 2 is a connection, anything else a station. */
    interface ShortcutData {
        var autoStart: Boolean
        var fromCurrentPosition: Boolean
        val type: Int

        /** The intent the pinned shortcut starts. */
        fun createIntent(context: Context): Intent
    }
}
