package talnolor

import androidx.recyclerview.widget.RecyclerView

/**
 * A list of groups whose footer can collapse the list again (see [ClickHandler] id 23).
 */
interface GroupedListAdapter {
    fun getFooterAdapter(): FooterAdapter<*>

    /**
     * The footer rows; the last one shows whether the list is expanded. [expandListener] (a
     * [GroupExpandListener]) is told when the footer collapses or expands the list.
     */
    abstract class FooterAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
        var isCollapsible = false
        var isExpanded = false
        var expandListener: GroupExpandListener? = null
    }
}
