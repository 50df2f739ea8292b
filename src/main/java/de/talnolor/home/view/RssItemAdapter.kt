/*
 * A RecyclerView adapter that shows the items of an RSS channel as pager pages. submitItems
 * replaces the list, sorts it, and lets DiffUtil compare a snapshot of the old list with the new
 * one, then sends precise change notifications. In right-to-left layouts the shown order is
 * reversed. onBindViewHolder reads from the end of the list, and both diff lists are reversed so
 * that the diff positions match the shown positions.
 */
package de.talnolor.home.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.rss.RssItem
import de.talnolor.utils.Bindable
import de.talnolor.utils.ViewUtils
import talnolor.ScreenButtonClickListener
import talnolor.LocationConverter
import talnolor.RssChannelWithItems
import talnolor.RssItemComparator
import talnolor.NewsItemScreen
import java.util.Collections
import de.talnolor.utils.isRtl

class RssItemAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: MutableList<RssItem>? = ArrayList()
    var itemClickListener: ItemClickListener? = null
    /**
     * Read once from the context at construction, so a later change of direction is not picked up.
     */
    val isRtl: Boolean

    init {
        isRtl = context.isRtl()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun submitItems(channel: RssChannelWithItems?) {
        // The channel's list is used by cast, not copied, so the in-place sort below reorders the
        // channel's own list.
        val items: MutableList<RssItem>? = if (channel == null) ArrayList() else channel.items as MutableList<RssItem>
        // Snapshot taken before the swap, so the diff compares the old contents with the new ones.
        val oldItems: MutableList<RssItem> = ArrayList(this.items!!)
        this.items = items
        Collections.sort(items, RssItemComparator(2))
        // With sorted items [a, b, c] in RTL, the screen shows c, b, a, so the reversed lists give
        // DiffUtil the shown positions.
        DiffUtil.calculateDiff(RssItemDiffCallback(if (isRtl) oldItems.reversed() else oldItems, if (isRtl) items!!.reversed() else items!!))
            .dispatchUpdatesTo(AdapterListUpdateCallback(this))
    }

    override fun getItemCount(): Int {
        // A null list counts as empty.
        return items?.size ?: 0
    }

    /**
     * In RTL with 3 items, position 0 binds index 2 and position 2 binds index 0.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RssItemViewHolder).bind(items!![if (isRtl) getItemCount() - position - 1 else position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.haf_view_home_module_rss_item,
            parent,
            false
        )
        return RssItemViewHolder(view)
    }

    inner class RssItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable<RssItem?> {
        var item: RssItem? = null

        init {
            itemView.setOnClickListener(ScreenButtonClickListener(2, this))
        }

        override fun bind(item: RssItem?) {
            this.item = item
            // The image view is shown only when the item has an image with content.
            NewsItemScreen.NewsItemViews.bindItem(itemView, item!!)
            ViewUtils.setVisible(
                itemView.findViewById<ImageView?>(de.talnolor.spf.R.id.news_item_image),
                item.image != null && item.image!!.hasContent()
            )
        }
    }

    class RssItemDiffCallback(
        private val oldItems: List<RssItem>,
        private val newItems: List<RssItem>
    ) :
        DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldItems.size
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Matching ids mark the same item, so DiffUtil can report moves and changes instead of
            // remove-and-insert.
            return oldItems[oldItemPosition].id == newItems[newItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Uses equals of RssItem to decide whether an item that is still present must be
            // rebound.
            return oldItems[oldItemPosition] == newItems[newItemPosition]
        }
    }

    interface ItemClickListener {
        fun onItemClick(item: RssItem?)
    }
}
