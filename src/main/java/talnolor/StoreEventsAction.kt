/*
 * Produces RSS events for one channel. For each index below the filter's count for the channel's
 * pushId, it reads the message and times. The id is the MD5 of the message text, so identical
 * texts share an id and its visited state. A count of zero emits nothing.
 */
package talnolor

import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssEvent
import de.talnolor.utils.EncryptionUtils
import kotlinx.coroutines.flow.FlowCollector

class StoreEventsAction(
    val filter: RssEventFilter,
    val channel: RssChannel,
    val repository: RssDataUpdater,
) : suspend (FlowCollector<RssEvent>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<RssEvent>) {
        val numEvents = filter.getEventCount(channel.pushId)
        for (i in 0..<numEvents) {
            val pushId = channel.pushId
            val channelId = channel.id
            val text = filter.getEventMessage(i, pushId)
            val id = EncryptionUtils.md5(text)
            val time = filter.getReceivedTime(i, pushId)
            val relevantDate = filter.getDateTime(i, pushId)
            // The visited state is looked up by id, so it carries over from previously stored
            // events with the same text.
            val visited = repository.rssDao.findEvent(id)
            val event = RssEvent(id, text, time, relevantDate, visited, pushId, channelId)
            collector.emit(event)
        }
    }
}
