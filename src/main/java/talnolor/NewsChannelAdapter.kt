/*
 * Adapter that fills rows, inflated from the news item layout, with the RSS items of one channel.
 * The list adapter compares submitted lists with the item diff callback. Each bound row gets the
 * common item views filled, the channel's icon, a bold title while the item has not been visited,
 * and a click that hands the item to the click handler.
 */
package talnolor

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.rss.RssItem

/**
 * Lists the items of one news channel, each with the channel's icon; unread items are shown bold.
 */
class NewsChannelAdapter(
    private val icon: Drawable?,
    private val clickHandler: NewsItemClickHandler
) : ListAdapter<RssItem, NewsChannelAdapter.ItemViewHolder>(RssItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.haf_view_news_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: RssItem) {
            NewsItemScreen.NewsItemViews.bindItem(itemView, item)
            // The views are looked up as nullable, so a layout without an icon or title view
            // simply skips that step.
            itemView.findViewById<ImageView?>(R.id.news_item_icon)?.setImageDrawable(icon)
            itemView.findViewById<TextView?>(R.id.news_item_title)?.setTypeface(
                null, if (item.isVisited()) Typeface.NORMAL else Typeface.BOLD
            )
            itemView.setOnClickListener { clickHandler.onItemClicked(item) }
        }
    }
}
