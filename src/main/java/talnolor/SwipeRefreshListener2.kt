package talnolor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.ui.view.BufferedSwipeRefreshLayout

class SwipeRefreshListener2(
    val refreshLayout: BufferedSwipeRefreshLayout,
    val owner: ConnectionOverviewFragment,
) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        val layout = refreshLayout
        val overview = owner
        val delay = 300L
        // Buffering is switched off first, so the posted task sees the layout unbuffered.
        layout.buffering = false
        // The task is posted before the refresh starts and runs 300 ms later on the layout's own
        // handler thread.
        layout.handler.postDelayed(RefreshOrUpdateTask(0, layout), delay)
        overview.refreshConnections()
    }
}
