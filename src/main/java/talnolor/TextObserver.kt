package talnolor

import androidx.lifecycle.Observer

/**
 * Observer of a [NotificationFragment]; kind says what the value is for: 0 whether there are
 * reminders, 1 the journey subscriptions, 2 whether there are interval push subscriptions.
 */
class TextObserver(private val fragment: NotificationFragment, private val kind: Int) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> fragment.updateSectionRegistration(value == true, fragment.reminderSection)
            1 -> fragment.setSectionItems(fragment.journeyPushSection, value as List<PushEventSource>)
            else -> fragment.updateSectionRegistration(value == true, fragment.intervalPushSection)
        }
    }
}
