/*
 * Handles a dialog button click, with kind choosing one of eleven actions and target cast to the
 * type that action needs. Kinds 0 to 9 each map to one action, and any other value is handled as
 * the share dialog case. A target of the wrong type for its kind fails with a ClassCastException
 * at the cast. Only kinds 3 and 4 use which, as an index into a list of lead times.
 */
package talnolor

import android.content.DialogInterface
import android.widget.Checkable
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import java.util.Calendar

class DialogClickHandler(val kind: Int, val target: Any) : DialogInterface.OnClickListener {


    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> NavigationUtils.getNavigation(target as androidx.fragment.app.Fragment)
                .goBack()
            1 -> (target as TariffSearchScreen).requireActivity().finish()
            2 -> {
                target as DatePickerHolder
                Webbug.trackEvent("datepicker-changed", Webbug.KeyValue("type", "accepted"))
                target.datePicker.clearFocus()
                val cal = target.cal
                // Year, month and day are copied one by one into the calendar held by target, and
                // the time-of-day fields keep their values.
                cal.set(Calendar.YEAR, target.datePicker.year)
                // Calendar.MONTH is zero-based, the same as the picker's month, so it is taken as
                // it is. For example, March gives 2 from the picker and is stored as 2.
                cal.set(Calendar.MONTH, target.datePicker.month)
                cal.set(Calendar.DATE, target.datePicker.dayOfMonth)
            }
            3 -> {
                val pushSubscribeFragment = target as PushSubscribeFragment
                // which indexes leadTimeMinutes, so the clicked item position must lie inside that
                // list's range.
                pushSubscribeFragment.viewModel.notifyLeadTime
                    .postValue(pushSubscribeFragment.leadTimeMinutes[which])
                dialog.dismiss()
            }
            4 -> {
                target as ReminderSettingsFragment
                val viewModel = target.viewModel
                val leadTime =
                    target.getResources().getIntArray(R.array.haf_push_reminder_time_board_minutes)[which]
                viewModel.boardReminder.value = leadTime
                val value = viewModel.reminder.value
                if (value != null) {
                    // A lead time of 0 or less switches the reminder off and any positive one
                    // switches it on; the reminder's fields are changed in place and reminder
                    // itself is not assigned again.
                    value.enabled = leadTime > 0
                }
                val value2 = viewModel.reminder.value
                if (value2 != null) {
                    value2.leadTime = leadTime
                }
            }
            5 -> {
                target as NumberPickerHolder
                // With nothing selected, 0 is passed on; with no callback, nothing happens.
                val selected = target.selectedValue ?: 0
                val callback = target.callback
                callback?.onValueSelected(selected)
            }
            6 -> (target as Checkable).setChecked(false)
            // Clears the favourite mark on the location.
            7 -> History.markAsFavorite(target as Location, false)
            8 -> (target as LocationListFragment).handleBackAction()
            9 -> {
                target as RequestProfile
                // The profile is saved with true as the second argument before the dialog closes.
                AppFeatures.getProfileProvider().saveProfile(target, true)
                dialog.dismiss()
            }
            else -> {
                target as ShareDialog
                val shareDialog = target.dialog
                // Dismisses the share dialog's own dialog only if it exists.
                shareDialog?.dismiss()
            }
        }
    }
}
