/*
 * Copies a nullable Boolean into a SwipeRefreshLayout's refreshing state; null counts as false.
 */
package talnolor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SwipeRefreshBinder(
    private val refreshLayout: SwipeRefreshLayout
) : Function1<Boolean?, Unit> {
    override fun invoke(isRefreshing: Boolean?) {
        refreshLayout.isRefreshing = isRefreshing == true
    }
}
