package talnolor

import de.talnolor.data.TalnolorDataTypes.SearchMode
import de.talnolor.utils.DateTimeUtils
import kotlinx.coroutines.delay

/**
 * Keeps refreshing the given list online. The item will be refreshed if it was not manually refreshed in between.
 */
internal suspend fun keepRefreshingOnline(listScreen: ListScreen) {
    // A zero or negative interval turns periodic refreshing off entirely.
    if (ListScreen.refreshIntervalMillis <= 0) {
        return
    }
    // Initial wait before the first online refresh.
    delay(60000)
    // This loop never exits on its own. It stops only when the coroutine is cancelled.
    do {
        // The result can be zero or negative if a refresh is already overdue.
        val timeout = listScreen.lastRefreshMillis + ListScreen.refreshIntervalMillis - DateTimeUtils.currentTimeMillis
        delay(timeout)

        // Check again after waiting, because a manual refresh during the delay moves
        // lastRefreshMillis forward and postpones this one.
        if (listScreen.lastRefreshMillis + ListScreen.refreshIntervalMillis <= DateTimeUtils.currentTimeMillis) {
            // While paused, the refresh is skipped but the loop keeps waiting.
            if (!listScreen.isPaused) {
                listScreen.refreshPending = true
                listScreen.viewModel?.startSearch(SearchMode.ONLINE_ONLY)
            }
            // Wait a full interval before checking again, so an overdue state cannot repeat at once.
            delay(ListScreen.refreshIntervalMillis.toLong())
        }
    } while (true)
}
