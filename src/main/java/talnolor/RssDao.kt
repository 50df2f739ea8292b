package talnolor

import androidx.collection.ArrayMap
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssEvent
import de.talnolor.data.rss.RssItem
import kotlinx.coroutines.flow.Flow

/**
 * Access to the channels, items and push events of the RSS database ([de.talnolor.data.rss.RssDatabase]).
 */
interface RssDao {
    fun hasChannels(): Boolean

    fun getChannels(): List<RssChannel>

    fun getAllChannels(): List<RssChannel>

    suspend fun getPushChannels(): List<RssChannel>

    /** the channel with its items, or null if it is not stored */
    fun getChannel(id: String): RssChannelWithItems?

    /** the channel with its items, or null if it is not stored */
    fun loadChannel(id: String): RssChannelWithItems?

    /** emits all channels, ordered by list position, each with its number of unread items */
    fun observeChannelsWithUnreadCount(): Flow<List<RssChannelWithUnreadCount>>

    /** emits the oldest unread item of the channels shown automatically, or null if there is none */
    fun observeNextUnreadAutoItem(): Flow<RssItem?>

    /** emits the channels that have a push id, on every change of the channel, item or event table */
    fun observeChannelsWithPush(): Flow<List<RssChannel>>

    /** fills each list of [map] with the events of the channel whose id is its key */
    fun loadEventsByChannel(map: ArrayMap<String, ArrayList<RssEvent>>)

    /** emits the channel with its items on every change of the channel or item table */
    fun observeChannel(id: String): Flow<RssChannelWithItems?>

    fun insertChannel(channel: RssChannel)

    fun insertItems(vararg items: RssItem)

    fun updateItems(vararg items: RssItem)

    suspend fun insertEvents(vararg events: RssEvent)

    /** the visit date of the event, null if the event is unknown or not visited */
    fun findEvent(id: String): TalnolorDateTime?

    fun updateChannelVisitedTime(channelId: String, time: Long)

    /** marks all events of the channel as visited */
    fun commitChannelVisited(channelId: String)

    fun updateItemReadDate(itemId: String, readDate: Long)

    fun saveIcon(channelId: String, data: ByteArray?)

    fun storeImage(itemId: String, data: ByteArray?)

    suspend fun containsPushId(pushId: String): Boolean

    /** true if any channel has a push id */
    fun hasPushChannels(): Boolean

    fun findChannelIdByPushId(pushId: String): String?

    /** sets the push id of the channel */
    fun replacePushId(channelId: String, pushId: String)

    /** deletes the push events of the channel */
    fun deletePushId(channelId: String)

    /** clears the push ids of all channels */
    fun resetChannelPushIds()

    /** deletes all events */
    fun resetPushIds()

    /** deletes the channels whose ids are not in [ids] */
    fun cleanUpChannels(ids: List<String>)

    /** deletes the items of channels whose ids are not in [channelIds] */
    fun cleanUpItems(channelIds: List<String>)
}
