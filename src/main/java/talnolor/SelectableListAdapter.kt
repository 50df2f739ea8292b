package talnolor

/**
 * A list whose rows can be picked: a click on a row ([ItemViewHolder]) hands the row's [item] to
 * the [OnItemClickListener] of the list (see [DispatchingClickListener2] kind 2).
 */
interface SelectableListAdapter {

    /** A row of the list and the item it shows. */
    interface ItemViewHolder {
        val item: Any?
    }

    /** Told of the item of the clicked row. */
    fun interface OnItemClickListener {
        fun onItemClick(item: Any?)
    }
}
