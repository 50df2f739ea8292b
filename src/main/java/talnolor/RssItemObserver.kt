/*
 * One-shot observer: on its first change it detaches from the LiveData, then, only for a non-null
 * item, asks RssSyncTask to display it.
 */
package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import de.talnolor.data.rss.RssItem

class RssItemObserver(
    private val liveData: LiveData<RssItem?>,
    private val rssItemProvider: RssSyncTask,
    private val activity: TaskContext
) : Observer<RssItem?> {
    override fun onChanged(it: RssItem?) {
        liveData.removeObserver(this)
        if (it != null) {
            rssItemProvider.showRssItem(activity, it)
        }
    }
}
