package talnolor

import android.content.Context
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssItem
import kotlinx.coroutines.sync.withLock

/**
 * Stores each downloaded channel result, drops results that fail to save, then refills results
 * from the cache for channels that got none.
 */
class RssFeedDownloadJob(
    val repository: RssDataUpdater,
    val channels: List<RssChannel>,
    val results: MutableList<RssChannelWithItems>,
    val appContext: Context
) {
    // Merges the downloaded channels with their cached copies and stores them; channels without a result are restored from the cache
    suspend fun run() {
        val dao = repository.rssDao
        // Subscribed once the lock is released, as subscribeRssChannel stores the push id under
        // the same mutex.
        val toSubscribe = ArrayList<RssChannel>()
        // The lock keeps the load, merge and save steps from overlapping with other users of the
        // same mutex on this repository.
        repository.mutex.withLock {
            // update cached channels with the new version
            // iterates over a copy because failed results are removed from the list
            results.toList().forEachIndexed { index, channelResult ->
                val oldestCachedCopy = dao.loadChannel(channelResult.channel.id)
                if (oldestCachedCopy != null) {
                    // transfer items from cache
                    channelResult.mergeWith(oldestCachedCopy)
                    // merge leaves hasSubscribed out; a channel subscribed once stays so
                    if (oldestCachedCopy.channel.hasSubscribed) channelResult.channel.hasSubscribed = true
                    val updatedItems = oldestCachedCopy.items.plus(channelResult.items)
                    dao.insertItems(*updatedItems.toTypedArray<RssItem>())
                }
                val restCh = channelResult.channel
                // Positions start at 1 and follow the order of results; a failed entry keeps its
                // index, so later positions are not shifted.
                restCh.listPosition = index + 1
                try {
                    if (restCh.autoSubscribed && !restCh.hasSubscribed) {
                        restCh.hasSubscribed = true
                        toSubscribe.add(restCh)
                    }
                    repository.saveChannel(channelResult)
                } catch (e: Exception) {
                    e.message
                    ErrorReporter.report(e)
                    // Removing from results is possible only because the loop walks a copy; the
                    // removed channel is then refilled from the cache below.
                    results.remove(channelResult)
                }
            }

            val currentIds = channels.map { it.id }
            // Channels and items whose ids are not in the requested list are cleaned up, so an
            // empty channel list leaves nothing of them behind.
            dao.cleanUpChannels(currentIds)
            dao.cleanUpItems(currentIds)
        }
        toSubscribe.forEach { ServiceLocator.subscribeRssChannel(appContext.applicationContext, it, false) }
        // restore existing channels
        channels.forEach { channel: RssChannel ->
            if (results.firstOrNull { it.channel.id == channel.id } != null) {
                return@forEach
            }
            try {
                // This runs outside the lock; a channel with no cached copy is left out of
                // results.
                dao.loadChannel(channel.id)?.let {
                    results.add(it)
                }
            } catch (e: Exception) {
                e.message
                ErrorReporter.report(e)
            }
        }
    }
}
