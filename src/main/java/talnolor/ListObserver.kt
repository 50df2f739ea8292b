package talnolor

import androidx.lifecycle.Observer

/**
 * Observer of a [NotificationFragment]; kind says what the value is for: 0 the loading state
 * (refresh indicator), 1 whether there are RSS subscriptions, 2 the single push subscriptions,
 * 3 the RSS subscriptions.
 */
class ListObserver(private val fragment: NotificationFragment, private val kind: Int) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> fragment.swipeRefresh.isRefreshing = value == true
            1 -> fragment.updateSectionRegistration(value == true, fragment.rssPushSection)
            2 -> fragment.setSectionItems(fragment.singlePushSection, value as List<PushEventSource>)
            else -> fragment.setSectionItems(fragment.rssPushSection, value as List<RssChannelWithItems>)
        }
    }
}
