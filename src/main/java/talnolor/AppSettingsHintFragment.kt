package talnolor

import android.content.Context

/**
 * A hint that leads to the app's system settings (ScreenButtonClickListener kind 25 opens the permission settings
 * of the app from its context).
 */
interface AppSettingsHintFragment {
    fun requireContext(): Context
}
