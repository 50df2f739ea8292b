package talnolor

import androidx.lifecycle.Observer
import de.talnolor.utils.UiUtils
import de.talnolor.utils.livedata.Event

/**
 * Observer of a [NotificationFragment]; kind says what the value is for: 0 whether there are region
 * subscriptions, 1 a status message to show, 2 the interval push subscriptions, 3 the reminders.
 */
class StateObserver(private val fragment: NotificationFragment, private val kind: Int) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> fragment.updateSectionRegistration(value == true, fragment.regionPushSection)
            // Each message is shown once, also when the view is created again.
            1 -> (value as Event<CharSequence>?)?.consume()?.let { UiUtils.showToast(fragment.context, it) }
            2 -> fragment.setSectionItems(fragment.intervalPushSection, value as List<PushEventSource>)
            else -> fragment.setSectionItems(fragment.reminderSection, value as List<ConnectionDataHolder>)
        }
    }
}
