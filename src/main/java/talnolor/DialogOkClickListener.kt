/*
 * Handles the OK click for several dialogs, with the meaning chosen by type: 0 stores a gender
 * choice, 1 re-adds a reminder, 2 registers push for a connection, and any other value submits a
 * log-screen password. receiver and argument are cast to the types that the branch expects, so a
 * mismatched pair throws ClassCastException.
 */
package talnolor

import android.content.Context
import android.content.DialogInterface
import android.widget.ArrayAdapter
import android.widget.EditText
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.TrackingUtils
import java.util.Collections

class DialogOkClickListener(private val type: Int, private val receiver: Any, private val argument: Any) : DialogInterface.OnClickListener {
	override fun onClick(di: DialogInterface, i: Int) {
		when (type) {
			0 -> {
				val fragment = receiver as ProfileFragment
				val genderAdapter = argument as ArrayAdapter<*>
				// The adapter item's second value is the gender code, while i is the clicked
				// position.
				fragment.profileViewModel.gender.postValue((genderAdapter.getItem(i) as KeyValue<*, *>).second as Int)
				// completedSteps only moves forward: with 1 done and i = 1 it becomes 2, but with
				// 3 done and i = 1 it is left unchanged.
				if (fragment.profileViewModel.completedSteps.getValue() <= i) {
					fragment.profileViewModel.completedSteps.postValue(i + 1)
				}
				di.dismiss()
			}
			
			1 -> {
				val fragment = receiver as NotificationFragment
				val reminder = argument as Reminder
				// Event code 4 is tracked before the store changes, with the reminder's own type.
				TrackingUtils.trackReminderEvent(4, reminder.type)
				// The list is re-read after adding and posted read-only (refresh -> update).
				ReminderStore.getInstance(fragment.viewModel.getApplication<android.app.Application>()).add(reminder)
				fragment.viewModel.refresh(true)
			}
			
			2 -> {
				val screen = receiver as ConnectionDetailsScreen
				val connection = argument as Connection
				// The dialog is closed before registering, so registerPush runs with no dialog
				// showing.
				di.dismiss()
				screen.registerPush(connection)
			}
			
			else -> {
				val builder = receiver as DebugInfoBuilder
				val passwordInput = argument as EditText
				// Whatever was typed is passed on unchecked, including an empty string.
				builder.onLogScreenPassEntered(passwordInput.text.toString())
			}
		}
	}
}
