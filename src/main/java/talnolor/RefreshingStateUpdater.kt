package talnolor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Shows the refresh spinner of [layout] while the observed loading flag is true; null counts as not
 * loading.
 */
class RefreshingStateUpdater(private val layout: SwipeRefreshLayout) : (Any?) -> Unit {
    override fun invoke(loading: Any?) {
        layout.isRefreshing = loading == true
    }
}
