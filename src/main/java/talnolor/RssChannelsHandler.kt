package talnolor


import kotlinx.coroutines.channels.Channel
class RssChannelsHandler(private val owner: RssChannelsOwner) : (List<Channel>) -> Unit {
    override fun invoke(rssChannels: List<Channel>) {
        // Passes each channel list to the owner.
        owner.setChannels(rssChannels)
    }
}
