/*
 * DiffUtil callback for channel rows: items count as the same channel when their channel ids
 * match, and their contents match only when the objects compare equal.
 */
package talnolor

import androidx.recyclerview.widget.DiffUtil

class RouteItemDiffCallback :
	DiffUtil.ItemCallback<RssChannelWithUnreadCount>() {
	override fun areItemsTheSame(
		oldItem: RssChannelWithUnreadCount,
		newItem: RssChannelWithUnreadCount,
	): Boolean = oldItem.channel.id == newItem.channel.id

	override fun areContentsTheSame(
		oldItem: RssChannelWithUnreadCount,
		newItem: RssChannelWithUnreadCount,
	): Boolean = oldItem == newItem
}
