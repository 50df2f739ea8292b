package talnolor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Pull to refresh of a [NotificationFragment] (kind 4): synchronises the subscriptions with the
 * server; the refresh indicator follows the shared loading state.
 */
class RefreshListener(private val fragment: NotificationFragment, private val kind: Int) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.sharedViewModel.refreshSubscriptions(fragment.requireContext())
    }
}
