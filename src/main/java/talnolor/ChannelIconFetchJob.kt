/*
 * Downloads a channel's icon and saves it under the channel id, all while holding the repository's
 * mutex.
 */
package talnolor

import android.content.Context
import de.talnolor.data.rss.RssChannel

class ChannelIconFetchJob(
    private val appContext: Context,
    private val channel: RssChannel,
    private val repository: RssDataUpdater
) {
    suspend fun run() {
        val lock = repository.mutex
        lock.lock()
        try {
            repository.rssDao.saveIcon(
                channel.id,
                repository.downloadImage(channel.icon, appContext)
            )
        } finally {
            // Unlocking in finally keeps the mutex from staying held when the download or save
            // throws.
            lock.unlock()
        }
    }
}
