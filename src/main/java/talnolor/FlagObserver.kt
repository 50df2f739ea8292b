package talnolor

import androidx.lifecycle.Observer

/**
 * Observer of a [NotificationFragment]; kind says what the value is for: 0 whether there are journey
 * subscriptions, 1 the global pause switch, 2 the region subscriptions, 3 whether there are single
 * push subscriptions.
 */
class FlagObserver(private val fragment: NotificationFragment, private val kind: Int) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> fragment.updateSectionRegistration(value == true, fragment.journeyPushSection)
            1 -> fragment.viewModel.setPaused(value == true, fragment.ConnectionLoadDialogCallback())
            2 -> fragment.setSectionItems(fragment.regionPushSection, value as List<PushEventSource>)
            else -> fragment.updateSectionRegistration(value == true, fragment.singlePushSection)
        }
    }
}
