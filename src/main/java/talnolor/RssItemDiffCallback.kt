/*
 * DiffUtil callback for RSS items: two items count as the same entry when their ids match, and as
 * unchanged only when equals holds.
 */
package talnolor

import androidx.recyclerview.widget.DiffUtil
import de.talnolor.data.rss.RssItem

class RssItemDiffCallback : DiffUtil.ItemCallback<RssItem>() {
    override fun areContentsTheSame(oldItem: RssItem, newItem: RssItem): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: RssItem, newItem: RssItem): Boolean {
        return oldItem.id == newItem.id
    }
}
