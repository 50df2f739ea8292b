/*
 * Downloads an RSS item's image on the IO dispatcher and stores it under the item's id, holding
 * the updater's mutex during both steps so that concurrent fetches run one at a time.
 */
package talnolor

import android.content.Context
import de.talnolor.data.rss.RssItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

suspend fun RssDataUpdater.fetchRssItemImage(item: RssItem, context: Context) =
    withContext(Dispatchers.IO) {
        mutex.withLock {
            rssDao.storeImage(
                item.id,
                downloadImage(item.image, context)
            )
        }

    }
