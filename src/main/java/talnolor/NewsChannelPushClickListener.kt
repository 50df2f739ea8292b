/*
 * On a push-channel click, selects the channel in the view model and tracks the optional event. It
 * then passes the fragment's permissions request to runIfUserHasAgreed.
 */
package talnolor

import de.talnolor.data.rss.RssChannel
import de.talnolor.tracking.Webbug

class NewsChannelPushClickListener(
    val channelHolder: NewsFeedViewModel,
    val fragment: NewsFeedListScreen
) : Function2<RssChannel, String?, Unit> {

    override fun invoke(channel: RssChannel, trackEvent: String?) {
        channelHolder.selectedChannel.value = channel
        trackEvent?.let { Webbug.trackEvent(it) }
        TalnolorSubscriptionRequest.runIfUserHasAgreed(
            fragment.requireContext(),
            fragment.viewLifecycleOwner,
            fragment.getPermissionsRequest()!!
        )
    }
}
