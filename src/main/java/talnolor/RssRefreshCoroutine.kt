/*
 * Suspending callable that asks the repository to refresh RSS using the stored context.
 */
package talnolor

import android.content.Context

class RssRefreshCoroutine(
    private val repository: RssDataUpdater,
    private val context: Context
) {
    suspend operator fun invoke() {
        repository.refreshRss(context)
    }
}
