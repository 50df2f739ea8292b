package talnolor

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.ui.view.ConnectionView

/**
 * A list of connections ([items]; entries that are no connection stay empty rows), with rows made by
 * [viewProvider]. A tap on a row goes to [clickListener] with the position of its connection.
 */
class ConnectionListAdapter(private val viewProvider: ConnectionViewProvider) :
    RecyclerView.Adapter<ConnectionListAdapter.ConnectionViewHolder>() {

    /** The shown items; null before the first result. */
    var items: List<Any?>? = null

    var clickListener: ConnectionClickHandler? = null

    /** Hears taps on the connections of the list. */
    fun interface ConnectionClickHandler {
        fun onConnectionClicked(index: Int)
    }

    class ConnectionViewHolder(val view: ConnectionView) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConnectionViewHolder {
        val view = viewProvider.createView()
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ConnectionViewHolder(view)
    }

    override fun onBindViewHolder(holder: ConnectionViewHolder, position: Int) {
        val connection = items?.getOrNull(position) as? Connection
        holder.view.visibility = if (connection != null) View.VISIBLE else View.INVISIBLE
        if (connection != null) {
            viewProvider.bindView(holder.view, connection)
        }
        // The position is read when tapped, so it stays right after the list has changed.
        holder.view.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) {
                clickListener?.onConnectionClicked(index)
            }
        }
    }

    /**
     * Compares an old and a new item list: items are the same when equal, so a connection found again
     * keeps its row.
     */
    class DiffCallback(private val oldItems: List<Any?>, private val newItems: List<Any?>) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldItems[oldItemPosition] == newItems[newItemPosition]

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldItems[oldItemPosition] === newItems[newItemPosition]
    }
}
