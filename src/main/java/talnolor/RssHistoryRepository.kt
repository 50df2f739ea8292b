package talnolor

import android.app.Application
import androidx.collection.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import de.talnolor.data.rss.RssEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * The RSS part of the push history ([PushHistoryViewModel]): the channels that have a push id, each
 * with its items and its received push events. Re-emits on every change of the channel, item or
 * event table.
 */
internal class RssHistoryRepository(context: Application) {
    private val rssDao = RssDataUpdater.instance.rssDao

    val updates: LiveData<List<RssChannelWithEvents>> = rssDao.observeChannelsWithPush().map { channels ->
        val events = ArrayMap<String, ArrayList<RssEvent>>()
        channels.forEach { events[it.id] = ArrayList() }
        rssDao.loadEventsByChannel(events)
        channels.map { channel ->
            RssChannelWithEvents(
                rssDao.getChannel(channel.id) ?: RssChannelWithItems(channel, emptyList()),
                events[channel.id].orEmpty()
            )
        }
    }.flowOn(Dispatchers.IO).asLiveData()
}
