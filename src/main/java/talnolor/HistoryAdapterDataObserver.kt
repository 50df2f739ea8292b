package talnolor

import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the top of the history list of a [HeaderViewHolder] in view when rows are inserted in
 * front of it (the nearby favorites arrive after the history).
 */
class HistoryAdapterDataObserver(private val holder: HeaderViewHolder) : RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        if (positionStart == 0) {
            holder.recyclerView?.scrollToPosition(0)
        }
    }
}
