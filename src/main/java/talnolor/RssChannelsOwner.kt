package talnolor

/**
 * Takes the channel list shown by a news screen.
 */
interface RssChannelsOwner {
    fun setChannels(channels: List<RssChannelWithUnreadCount>)
}
