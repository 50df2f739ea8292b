/*
 * Splash task that decides, only while firstCheck is set, whether to show the rating dialog. It
 * counts app starts in the rating prefs storage and shows the dialog on the configured start count
 * or once a stored showNext time has passed. The companion writes the enabled flag and the next
 * show time back to the same storage.
 */
package talnolor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.appcompat.app.AppCompatActivity as ActivityHost

class RatingReminderTask : BaseSplashPolicy(TaskType.SMART_REVIEW) {
    override suspend fun run(activityHost: ActivityHost) {
        // firstCheck lives in the companion, so later runs return at once until something sets it
        // back to true.
        if (!firstCheck) return
        else firstCheck = false
        var show = false
        val map = LocationConverter.openPrefsStorage("rating")
        val config = AppSettings.getInstance()
        // A missing or non-numeric option gives 0, which leaves the reminder off unless a stored
        // enabled flag turns it on.
        val min = if (config.hasOption("SHOW_RATING_REMINDER_STARTS"))
            try {
                config.getString("SHOW_RATING_REMINDER_STARTS").toInt()
            } catch (e: NumberFormatException) {
                0
            }
        else 0
        val reviewEnabled = min > 0
        val enabled = if (map.contains("enabled")) map.getString("enabled").toBoolean() else reviewEnabled
        if (enabled) {
            // The count is stored as text; with nothing stored yet, this start stores 1.
            val starts = 1 + (map.getString("numberofstarts")?.toInt() ?: 0)
            map.putString("numberofstarts", "$starts")
            val showNextString = map.getString("showNext")
            val showNext = showNextString?.let { TalnolorDateTime.Parser.parse(it) }
            val starts2 = if (config.hasOption("SHOW_RATING_REMINDER_STARTS"))
                try {
                    config.getString("SHOW_RATING_REMINDER_STARTS").toInt()
                } catch (e: NumberFormatException) {
                    0
                }
            else 0
            // Shows on exactly the configured start (the 5th start for a value of 5) or once a
            // stored showNext lies before now.
            if (starts == starts2 || showNext != null && showNext.toEpochMillis() < TalnolorDateTime()
                    .toEpochMillis()
            ) show = true
        }
        if (show) withContext(Dispatchers.Main) {
            showRatingDialog(activityHost, this@RatingReminderTask)
        }
    }

    companion object {
        @JvmField
        var firstCheck = true

        fun updateRatingMap(task: RatingReminderTask, enabled: Boolean, showNext: TalnolorDateTime?) {
            val ls = LocationConverter.openPrefsStorage("rating")
            ls.putString("enabled", "$enabled")
            // A null showNext removes the key, so after that only the start count can trigger the
            // dialog.
            if (showNext == null) ls.remove("showNext")
            else {
                ls.putString("showNext", showNext.formatDateTime(false))
            }
        }
    }
}
