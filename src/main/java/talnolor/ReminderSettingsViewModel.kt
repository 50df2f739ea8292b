package talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

/**
 * The settings of one connection reminder as [ReminderSettingsFragment] edits them; shared with
 * the screen that opened the settings through the view model scope. The alert times are minutes,
 * 0 meaning off.
 */
class ReminderSettingsViewModel(application: Application) : AndroidViewModel(application) {
    /** The reminder being edited; null until the opening screen sets it. */
    @JvmField
    val reminder = MutableLiveData<Reminder?>()

    /** Minutes before the departure (boarding). */
    @JvmField
    val boardReminder = MutableLiveData(0)

    /** Minutes before the arrival, to get off. */
    @JvmField
    val leaveReminder = MutableLiveData(0)

    /** Minutes before the arrival, to check out. */
    @JvmField
    val checkOutReminder = MutableLiveData(0)

    /** Minutes before each change (the arrival there and the next departure). */
    @JvmField
    val changeReminder = MutableLiveData(0)

    /** Saving needs a reminder. */
    @JvmField
    val saveEnabled: LiveData<Boolean> = reminder.map { it != null }

    /** Whether the reminder is not stored yet (then it can't be deleted). */
    @JvmField
    val isNewReminder = MutableLiveData(true)

    /** Set while saving waits for the notification permission. */
    @JvmField
    val awaitingPermission = MutableLiveData(false)

    /** Starts editing [reminder], its minutes shown; [isNew] tells whether it is not stored yet. */
    fun submit(reminder: Reminder, isNew: Boolean) {
        this.reminder.value = reminder
        boardReminder.value = reminder.leadTime
        changeReminder.value = reminder.changeLeadTime
        leaveReminder.value = reminder.leaveLeadTime
        checkOutReminder.value = reminder.checkOutLeadTime
        isNewReminder.value = isNew
    }

    /** Removes the edited reminder from the store (the screen's delete button); nothing happens without one. */
    fun delete() {
        reminder.value?.let { ReminderStore.getInstance(getApplication<Application>()).delete(it) }
    }
}
