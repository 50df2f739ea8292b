/*
 * Click listener holding an index and a target, which either opens connection details for that
 * index or passes the index to a selection model, depending on which constructor built it.
 */
package talnolor

import android.os.Bundle
import android.view.View

class IndexClickListener : View.OnClickListener {
    /**
     * 0 when built for a fragment and 1 when built for a refresh listener; onClick branches on
     * this value.
     */
    val type: Int
    val index: Int
    val target: Any

    constructor(index: Int, target: BaseFragment) {
        this.type = 0
        this.index = index
        this.target = target
    }

    constructor(target: ItemListAdapter.RefreshListener, index: Int) {
        this.type = 1
        this.target = target
        this.index = index
    }

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val connectionIndex = index
                // The cast holds because only the fragment constructor sets type 0.
                val fragment = target as BaseFragment
                val details = ConnectionDetailsFragment()
                val bundle = Bundle()
                bundle.putInt("ARG_CONNECTION_INDEX", connectionIndex)
                details.arguments = bundle
                // The details view reads the connection index from its arguments bundle.
                NavigationUtils.getNavigation(fragment).showView(details, null, 7)
            }
            else -> {
                val listener = target as ItemListAdapter.RefreshListener
                val itemIndex = index
                val callback = listener.outer.callback
                // With no callback set the click is ignored; otherwise the callback is assumed to
                // wrap a SelectionViewModel.
                if (callback != null) {
                    ((callback as CallbackWrapper).target as SelectionViewModel).selectIndex(itemIndex)
                }
            }
        }
    }
}
