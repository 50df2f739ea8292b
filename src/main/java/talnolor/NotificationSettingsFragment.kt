package talnolor

import android.widget.CompoundButton

/**
 * The notification settings screen; its switch turns [settings] off or on and applies them
 * (DispatchingClickListener case 18).
 */
interface NotificationSettingsFragment {
    val settings: Settings
    val enabledSwitch: CompoundButton

    /** Stores and uses the changed [settings]. */
    fun applySettings()

    interface Settings {
        var disabled: Boolean
    }
}
