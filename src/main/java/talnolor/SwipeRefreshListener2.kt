/*
 * On swipe-to-refresh, clears the layout's buffering flag, posts a RefreshOrUpdateTask to its
 * handler after 300 ms, and asks the fragment to reload connections.
 */
package talnolor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.ui.view.BufferedSwipeRefreshLayout

class SwipeRefreshListener2(
    val refreshLayout: BufferedSwipeRefreshLayout,
    val owner: ConnectionOverviewFragment,
) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        refreshLayout.buffering = false
        refreshLayout.handler.postDelayed(RefreshOrUpdateTask(0, refreshLayout), 300L)
        owner.refreshConnections()
    }
}
