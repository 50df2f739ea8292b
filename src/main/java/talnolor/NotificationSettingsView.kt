package talnolor

import android.widget.CompoundButton

/**
 * The settings view of one notification channel: its switch [toggle] turns the notifications on
 * (ScreenButtonClickListener kind 14 mutes [options] when it is off, then redraws with [updateViews]).
 */
interface NotificationSettingsView {
    val options: Options
    val toggle: CompoundButton

    fun updateViews()

    interface Options {
        var muted: Boolean
    }
}
