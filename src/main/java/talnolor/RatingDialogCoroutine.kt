/*
 * Shows a three-button app-rating dialog and suspends the caller until the dialog is dismissed.
 * Each button records the user's choice through RatingReminderTask.updateRatingMap. Declining or
 * opening the store stores false with no date. The neutral button stores true with a date moved
 * forward by a configured number of days. Cancelling the coroutine dismisses the dialog.
 */
package talnolor

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import de.talnolor.platform.PlatformKit
import de.talnolor.spf.R
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import androidx.appcompat.app.AppCompatActivity as ActivityHost

suspend fun showRatingDialog(activity: ActivityHost, task: RatingReminderTask): Unit =
    suspendCancellableCoroutine { cont ->
        val negativeListener = DialogInterface.OnClickListener { _, _ ->
            RatingReminderTask.updateRatingMap(task, false, null)
        }
        val reminderListener = DialogInterface.OnClickListener { _, _ ->
            var daysDelay = 0
            val reminderDate = TalnolorDateTime()
            // The delay stays 0 when the option is absent or not an integer (e.g. "abc" makes
            // toInt throw, which is swallowed), so the reminder date is the unshifted value from
            // TalnolorDateTime().
            if (AppSettings.getInstance().hasOption("SHOW_RATING_REMINDER_DAYS_LATER")) {
                AppSettings.getInstance().getString("SHOW_RATING_REMINDER_DAYS_LATER")?.let { it ->
                    try {
                        daysDelay = it.toInt()
                    } catch (ignored: Exception) { }
                }
            }
            // show reminder in given time
            reminderDate.addDays(daysDelay)
            RatingReminderTask.updateRatingMap(task, true, reminderDate)
        }
        val positiveListener = DialogInterface.OnClickListener { _, _ ->
            PlatformKit.getInstance().openStoreForApp(activity, activity.packageName, true, 0)
            RatingReminderTask.updateRatingMap(task, false, null)
        }

        val dialogBuilder = AlertDialog.Builder(activity)
        dialogBuilder.setTitle(
            activity.getString(
                R.string.haf_rate_app_title,
                activity.getString(R.string.haf_app_name)
            )
        )
        dialogBuilder.setMessage(
            activity.getString(
                R.string.haf_rate_app_message,
                activity.getString(R.string.haf_app_name)
            )
        )
        dialogBuilder.setNegativeButton(R.string.haf_rate_app_no, negativeListener)
        dialogBuilder.setNeutralButton(R.string.haf_rate_app_remind, reminderListener)
        dialogBuilder.setPositiveButton(R.string.haf_rate_app_yes, positiveListener)
        // The coroutine resumes only here. AlertDialog buttons dismiss the dialog after their
        // listener runs, so each button path also ends in this single resume.
        dialogBuilder.setOnDismissListener {
            cont.resume(Unit)
        }
        val dialog = dialogBuilder.show()

        // Dismissing on cancellation also fires the dismiss listener above. Its resume on the
        // already-cancelled continuation is ignored.
        cont.invokeOnCancellation { dialog.dismiss() }
    }
