/*
 * A callback that passes each received list of RSS channels to its owner.
 */
package talnolor


class RssChannelsHandler(private val owner: RssChannelsOwner) : (List<RssChannelWithUnreadCount>) -> Unit {
    override fun invoke(rssChannels: List<RssChannelWithUnreadCount>) {
        owner.setChannels(rssChannels)
    }
}
