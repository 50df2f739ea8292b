/*
 * Adapter that shows the news channels, each with its unread count, in NewsFeedView rows.
 * setChannels replaces the whole list and redraws every row, since no diff is computed. Each row
 * view gets the push tracking key and the push listener once, when it is created. Binding sets the
 * channel and a click that opens a NewsFeedScreen for the channel's id in the navigation.
 */
package talnolor

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.data.rss.RssChannel
import de.talnolor.ui.news.view.NewsFeedView

/**
 * Lists the news channels with their unread counts; a click opens the channel's [NewsFeedScreen],
 * the push button calls [pushClickListener].
 */
class NewsFeedAdapter(
    private val navigation: Navigation,
    private val pushClickListener: (RssChannel, String) -> Unit
) : RecyclerView.Adapter<NewsFeedAdapter.ChannelViewHolder>(), RssChannelsOwner {

    private var channels: List<RssChannelWithUnreadCount> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    override fun setChannels(channels: List<RssChannelWithUnreadCount>) {
        this.channels = channels
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = channels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = NewsFeedView(parent.context)
        // The rows are created in code rather than inflated, so their layout params are set here:
        // full width, wrapped height.
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.pushTrackingKey = "newsfeed-overview-push-pressed"
        view.pushClickListener = pushClickListener
        return ChannelViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val entry = channels[position]
        holder.view.setChannel(entry.channel, entry.unreadItemsCount)
        holder.view.setOnClickListener { openChannel(entry.channel) }
    }

    private fun openChannel(channel: RssChannel) {
        val screen = NewsFeedScreen()
        screen.arguments = Bundle().apply {
            // Only the channel's id goes into the arguments, not the channel object.
            putString("NewsFeedScreen.EXTRA_CHANNEL_ID", channel.id)
        }
        navigation.showViewAt(screen, 7)
    }

    class ChannelViewHolder(val view: NewsFeedView) : RecyclerView.ViewHolder(view)
}
