/*
 * Merges push subscription events and, when the RSS_IN_PUSH_HISTORY setting is on, RSS channel
 * events into one sorted history list published through messages. Both sources feed a
 * MediatorLiveData, so a change in either rebuilds the whole list in updateMessages, and isEmpty
 * follows that list. rssItems is refilled in the same pass with the RSS item matched to each RSS
 * event, in the order those events were added before sorting.
 */
package talnolor

import android.app.Application
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.map
import androidx.lifecycle.asLiveData
import de.talnolor.android.R
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.rss.RssItem
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.StringUtils
import de.talnolor.utils.extension.DateFormatType
import java.util.Collections
import java.util.Vector
import org.json.JSONException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.MediatorLiveData as AppLiveData
import talnolor.TimedItem as PushHistoryItem

class PushHistoryViewModel(context: Application) : AndroidViewModel(context) {
    /**
     * updateMessages reads this value directly, which stays null until the flow has emitted.
     */
    private val pushMessages = PushRepository.instance.dao.allAboUpdates.asLiveData()
    private var rssRepository: RssHistoryRepository? = null
    val rssItems = Vector<RssItem?>()
    val messages = AppLiveData<List<PushHistoryItem<*>>>().apply {
        addSource(pushMessages) { updateMessages() }
    }
    val isEmpty = messages.map {
        it.isEmpty()
    }

    init {
        // The setting is read once at construction; changing it later neither adds nor removes the
        // RSS source.
        if (AppSettings.instance.getBoolean("RSS_IN_PUSH_HISTORY", false)) {
            val rr = RssHistoryRepository(getApplication())
            val source = rr.updates
            messages.addSource(source) { updateMessages() }
            rssRepository = rr
        }
    }

    /**
     * Rebuilds from the current values of both sources rather than only the one that changed, so
     * every call reflects both.
     */
    fun updateMessages() {
        val allMessages = mutableListOf<PushHistoryItem<*>>()
        val list = mutableListOf<PushHistoryItem<*>>()

        // Each event of each subscription becomes one item, dated as the formatted date, a comma,
        // then the time.
        pushMessages.value?.forEach { entry ->

            entry.events.forEach { event ->
                val dateTimeString = StringUtils.getNiceDate(
                    getApplication(), event.received, true, DateFormatType.NORMAL
                ) + ", " + StringUtils.getNiceTime(getApplication(), event.received)

                // Interval subscriptions get the interval icon, all others the connection icon.
                val drawable = ContextCompat.getDrawable(
                    getApplication(),
                    if (entry.subscription is IntervalPushAbo) R.drawable.haf_ic_push_interval else R.drawable.haf_ic_connection
                )
                allMessages.add(
                    PushHistoryItem(
                        getApplication<Application>(),
                        entry,
                        dateTimeString,
                        event.message,
                        event.received,
                        event.isNew,
                        drawable
                    )
                )
            }
        }

        // Skipped when RSS is off or no RSS value has arrived yet; rssItems then keeps its
        // previous contents.
        rssRepository?.updates?.value?.let { history ->
            try {
                rssItems.clear()

                history.forEach { outer ->
                    val events = outer.events
                    val channel = outer.channelWithItems.channel
                    // A channel with null events contributes no items.
                    val outerNumMessages = events?.size ?: 0

                    // Render the icon for this source
                    val rssDrawable = channel.getIconDrawable(
                        getApplication(), R.drawable.haf_ic_rss
                    )

                    // The channel icon is scaled to the configured bounds once per channel and
                    // shared by all its items; it is null when the channel has no icon.
                    val drawable = rssDrawable?.let {
                        GraphicUtils.toScaledBitmap(
                            it,
                            getApplication<Application>().resources
                                .getDimension(de.talnolor.spf.R.dimen.haf_rss_history_img_bounds).toInt()
                        )
                    }?.let { GraphicUtils.toDrawable(it, getApplication<Application>()) }

                    (0 until outerNumMessages).forEach { index ->
                        val channelId = channel.pushId
                        val receivedDate = events[index].receivedDate
                        val niceDateTime = StringUtils.getNiceDate(
                            getApplication(), receivedDate, true, DateFormatType.NORMAL
                        ) + ", " + StringUtils.getNiceTime(getApplication(), receivedDate)

                        // Locate the item closest in time
                        val item: RssItem? = outer.channelWithItems.items.findNearestItem(receivedDate!!)
                        // rssItems gets one entry per RSS event, null when no item was published
                        // before that event.
                        rssItems.add(item)

                        // The entry counts as new unless its matched RSS item was visited, so an
                        // event with no match is always new.
                        list.add(
                            PushHistoryItem(
                                getApplication<Application>(),
                                channel,
                                events?.get(index)?.message,
                                niceDateTime,
                                receivedDate,
                                item?.isVisited() != true,
                                drawable
                            )
                        )
                    }
                }
            } catch (e: JSONException) {
                // A JSONException stops the remaining RSS events, but push items and the RSS items
                // already added are still published.
                e.printStackTrace()
            }
        }

        allMessages.addAll(list)

        // Items are sorted by their own natural order; a list of zero or one needs no sorting.
        if (allMessages.size > 1) {
            Collections.sort(allMessages)
        }

        // postValue allows this to run off the main thread; if several lists are posted before
        // dispatch, only the last is delivered.
        messages.postValue(allMessages)
    }

    /** Marks every push event as read. */
    suspend fun markAllRead() {
        // The caller suspends until the database reset finishes on the IO dispatcher.
        withContext(Dispatchers.IO) {
            PushRepository.instance.dao.reset()
        }
    }

    /**
     * Picks the item published most recently strictly before received: for an event at 10:00 and
     * items at 09:00, 09:30 and 10:05, it returns 09:30; the result is null if no item precedes
     * the event.
     */
    private fun List<RssItem>.findNearestItem(received: TalnolorDateTime): RssItem? {
        return this.filter { rssItem ->
            (received.toEpochMillis() - rssItem.publishDate) > 0
        }.minByOrNull { rssItem ->
            (received.toEpochMillis() - rssItem.publishDate)
        }
    }
}
