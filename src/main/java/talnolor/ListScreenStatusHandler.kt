/*
 * Mirrors a LoadState into the ListScreen. On any non-loading state it stamps the update time,
 * clears pending and launches an UpdateTask if the screen has a context. It then syncs the refresh
 * spinner.
 */
package talnolor

import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.utils.DateTimeUtils
import kotlinx.coroutines.launch

class ListScreenStatusHandler(private val screen: ListScreen) : (LoadState) -> Unit {
    override fun invoke(status: LoadState) {
        val loading = status == LoadState.LOADING
        screen.loading = loading

        if (!loading) {
            // Loading finished: remember when and clear the pending flag.
            screen.lastUpdate = DateTimeUtils.currentTimeMillis

            screen.pending = false

            screen.context?.let { context ->
                screen.lifecycleScope.launch {
                    UpdateTask(context).run()
                }
            }
        }

        // The spinner shows only while loading with nothing pending, so a finished load always
        // turns it off.
        screen.refreshLayout?.isRefreshing = screen.loading && !screen.pending
    }
}
