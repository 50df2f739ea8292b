/*
 * Startup task that refreshes RSS data and shows a queued item as a popup after the update
 * finishes. The handler for RssUpdateFinished is registered on the main thread first. Only then is
 * the refresh launched in the context's lifecycle scope, and run returns without waiting for it.
 */
package talnolor

import android.app.Activity
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.rss.RssItem
import de.talnolor.utils.livedata.observeEventUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RssSyncTask : StartupTask(TaskType.RSS_SYNC) {

    override suspend fun run(context: TaskContext) {
        val rssDataUpdater = RssDataUpdater.instance

        withContext(Dispatchers.Main) {
            rssDataUpdater.events.observeEventUntil(context, "AutoDisplayRss", { it is RssUpdateState.RssUpdateFinished }) {
                val rssItem = rssDataUpdater.getQueuedRssItem()
                rssItem.observe(context, RssItemObserver(rssItem, this@RssSyncTask, context))
            }
        }

        context.lifecycleScope.launch {
            rssDataUpdater.refreshRss(context)
        }
    }

    /**
     * Skips the popup when the activity is already finishing, since the item arrives
     * asynchronously after the refresh.
     */
    internal fun showRssItem(activity: Activity, item: RssItem) {
        if (!activity.isFinishing) {
            NewsItemScreen.NewsItemPopup.showRssItemPopup(activity, item)
        }
    }

}
