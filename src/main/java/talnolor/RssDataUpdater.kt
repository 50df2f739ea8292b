/*
 * Refreshes RSS channel data over the network and keeps it in step with the DAO. A refresh loads a
 * channel list from a configured URL and parses it, falling back to a legacy reader. It then
 * fetches each channel, hands the results to RssFeedDownloadJob and posts the outcome as LiveData
 * events. Overlapping refreshes go through one ControlledRunner, and a shared Mutex is held around
 * the DAO writes of the push, visit, event and single-channel methods. The companion instance has
 * to be assigned before any caller reads it.
 */
package talnolor

import android.app.Application
import android.content.Context
import android.util.Log
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssItem
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.concurrency.ControlledRunner
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.postEvent
import talnolor.RssUpdateState.RssUpdateError
import talnolor.RssUpdateState.RssUpdateFinished
import talnolor.RssUpdateState.RssUpdateIdle
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.get
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import java.io.IOException

class RssDataUpdater(val rssDao: RssDao) {

    /**
     * Shared by every refreshRss call, so all list refreshes pass through its joinPreviousOrRun.
     */
    private val refreshRunner = ControlledRunner<Unit>()
    /**
     * Public so that code holding this updater, such as RssFeedDownloadJob, which receives it, can
     * lock the same mutex.
     */
    val mutex = Mutex()

    // sent events depend on the running update action
    private val mutableEvents = MutableLiveData<Event<RssUpdateState>>()
    /**
     * Typed as MutableLiveData rather than LiveData, so observers get the very object fetchRss
     * posts to and could post to it as well.
     */
    val events: MutableLiveData<Event<RssUpdateState>> = mutableEvents


    /**
     * Each run posts RssUpdateIdle first, then at most one RssUpdateError or RssUpdateFinished.
     */
    private suspend fun fetchRss(context: Context) {
        mutableEvents.postEvent(RssUpdateIdle)
        val urlRaw = MainConfig.instance.getString("RSS_CHANNEL_LIST_URL")
        // A missing config value leaves url null, and isNullOrEmpty below turns both that case and
        // an empty result into the no-URL error.
        val url = urlRaw?.let { localizeUrl(context, it) }
        if (url.isNullOrEmpty()) {
            mutableEvents.postEvent(RssUpdateError(
                context.getString(R.string.haf_error_rss_no_url)
            ))
            return
        }
        // Only ResponseException and IOException become an error event. Any other throwable,
        // cancellation included, is rethrown to the caller.
        val reload = runCatching {
            val client = HttpClientFactory.createHttpClient()
            // use closes the client once the body has been read, whether or not the read succeeds.
            val result = client.use { it.get(url).body<ByteArray>() }
            result
        }.getOrElse { e -> when (e) {
            is ResponseException,
            is IOException -> {
                log(e)
                val errorMessage = ErrorMessageFormatter.formatErrorForOutput(context, e)
                mutableEvents.postEvent(RssUpdateError(errorMessage))
                // A non-local return from the inline getOrElse lambda, which ends fetchRss after
                // the error event.
                return
            }

            else -> throw e
        }}

        // The same list is handed to both parsers; the legacy parser clears it at its document start.
        val channels: List<RssChannel> = ArrayList<RssChannel>()
            .let { l -> try {
                // The primary parser fills l. If it throws, the same list goes to the legacy
                // reader.
                RssParser(l).parse(reload)
                l
            } catch(e: Exception) {
                log(e)
                try {
                    val legacyParser = RssChannelHandler(l)
                    RssLegacyReader(legacyParser).parse(reload)
                    // An incomplete legacy result is thrown into the catch below, so it is
                    // reported the same way as a parse failure.
                    if (legacyParser.hasMissingFields)
                        throw Exception()
                    l
                } catch (legacyError: Exception) {
                    log(legacyError)
                    mutableEvents.postEvent(RssUpdateError(
                        context.getString(R.string.haf_error_rss_parse_error)
                    ))
                    // null reaches the elvis return after the block, so fetchRss stops once the
                    // parse error has been posted.
                    null
                }
            }}
            ?: return
        // Channels whose fetch fails are left out here; RssFeedDownloadJob refills them from their
        // stored copy, so the finished event carries the fetched and the restored channels.
        val result = channels.mapNotNull { channel ->
            fetchChannel(context, channel)
        }.toMutableList()
        // The job runs on the IO dispatcher and gets the mutable result list. RssUpdateFinished is
        // posted only after run returns.
        withContext(Dispatchers.IO) { RssFeedDownloadJob(this@RssDataUpdater, channels, result, context).run() }
        mutableEvents.postEvent(RssUpdateFinished(result))
    }

    /**
     * downloads and prepares the image for a push.
     */
    suspend fun downloadImage(pushImage: RssImage?, context: Context): ByteArray? {
        if (pushImage == null)
            return null
        // externalUrl wins over url. When both are null, no download is attempted.
        val imageUrl = pushImage.externalUrl ?: pushImage.url ?: return null
        // These bounds in pixels are passed to the downloader for both the width and the height of
        // the image.
        val maxWidth = context.resources.getDimensionPixelSize(R.dimen.haf_rss_image_max_download_width)
        val maxHeight = context.resources.getDimensionPixelSize(R.dimen.haf_rss_image_max_download_height)

        // getOrNull turns any download failure into a null return.
        val bitmap = BitmapDownloader.downloadBitmap(
            imageUrl,
            HttpClientFactory.CacheBehaviour.ENABLED,
            maxWidth,
            maxHeight,
        ).getOrNull() ?: return null

        return GraphicUtils.toByteArray(bitmap)
    }

    /**
     * the next unread item of a channel that is shown automatically, to be shown after an update.
     */
    fun getQueuedRssItem(): LiveData<RssItem?> = rssDao.observeNextUnreadAutoItem().asLiveData()

    suspend fun clearPush() {
        mutex.withLock {
            rssDao.resetChannelPushIds()
            rssDao.resetPushIds()
        }
    }

    suspend fun refreshRss(context: Context) {
        // A call made while a refresh is running goes to joinPreviousOrRun instead of calling
        // fetchRss directly.
        refreshRunner.joinPreviousOrRun {
            fetchRss(context)
        }
    }

    fun refreshInBackground(
        context: Context,
        lifecycleOwner: LifecycleOwner?,
    ) {
        // With a lifecycle owner the refresh is cancelled when that lifecycle is destroyed.
        // Without one it runs in GlobalScope, unbound to any screen.
        val scope = lifecycleOwner?.lifecycleScope ?: GlobalScope
        scope.launch {
            refreshRss(context)
        }
    }

    /**
     * The network fetch happens before the lock is taken. If the channel is not stored yet, the
     * fetched result is returned without being saved.
     */
    suspend fun refreshChannel(context: Application, channel: RssChannel): RssChannelWithItems? {
        val result = fetchChannel(context, channel) ?: return null
        mutex.withLock {
            // enhance fetched data with current data from db
            val currentChannel = rssDao.getChannel(channel.id)
            if (currentChannel != null) {
                result.mergeWith(currentChannel)
                // intersect keeps the elements of the stored list that are equal to fetched items,
                // and those stored objects are what updateItems writes.
                val modifiedItems = currentChannel.items.intersect(result.items.toSet())
                rssDao.updateItems(*modifiedItems.toTypedArray())

                // add the current channel (via the result)
                saveChannel(result)
            }
        }
        return result
    }

    /**
     * Takes no lock itself. refreshChannel calls it while holding mutex.
     */
    fun saveChannel(result: RssChannelWithItems) {
        rssDao.insertChannel(result.channel)
        rssDao.insertItems(*result.items.toTypedArray())
    }

    suspend fun setChannelVisited(channel: RssChannel) = withContext(Dispatchers.IO) {
        mutex.withLock {
            val now = System.currentTimeMillis()
            rssDao.updateChannelVisitedTime(channel.id, now)
            rssDao.commitChannelVisited(channel.id)
        }
    }

    /**
     * marks the given items as read.
     */
    suspend fun setItemsVisited(vararg items: RssItem?) {
        mutex.withLock {
            for (item in items.filterNotNull()) {
                val now: Long = System.currentTimeMillis()
                val publishDate = item.publishDate
                // The read date is never before the publish date. An item published 5000 ms in the
                // future gets publishDate as its readDate.
                val readDate = if (now < publishDate) publishDate else now
                item.readDate = readDate
                rssDao.updateItemReadDate(item.id, readDate)
            }
            // Null items are skipped, and a channel shared by several items gets its visited time
            // updated once.
            val channelIds = items.map { it?.channelId }.filterNotNull().distinct()
            channelIds.forEach { channelId ->
                rssDao.updateChannelVisitedTime(channelId, System.currentTimeMillis())
            }
        }
    }

    /**
     * Only push channels whose pushId has a non-null status in the filter are processed. Every
     * StoreEventsAction flow is collected, and the events inserted, while mutex is held.
     */
    suspend fun storeEvents(context: RssEventFilter) {
        mutex.withLock {
            val allChannels = rssDao.getPushChannels()
            val channels = allChannels.filter { context.getStatus(it.pushId) != null  }
            val result = channels
                .flatMap { flow(StoreEventsAction(context, it, this)).toList() }
                .toTypedArray()
            rssDao.insertEvents(*result)
        }
    }

    /**
     * fetches a rss channel over network.
     *
     * @return the result of the fetch operation, or `null` if there was an error
     */
    private suspend fun fetchChannel(context: Context, channel: RssChannel): RssChannelWithItems? {
        // Any exception from the request or the parsing gives null, so fetchRss simply leaves that
        // channel out of its result.
        return try {
            val client = HttpClientFactory.createHttpClient()
            val content = client.use { it.get(localizeUrl(context, channel.url)).body<ByteArray>() }
            val currentDate = TalnolorDateTime()
            RssChannelWithItems.parse(channel, content, currentDate)
        }
        catch (e: Exception) {
            null
        }
    }

    /**
     * replaces an old push id with a new one in the database. If the new push id is empty,
     * the old push id is deleted.
     */
    suspend fun updatePushId(oldPush: String, newPush: String) {
        // The replacement runs in every case. For an empty new id the delete follows within the
        // same lock hold.
        mutex.withLock {
            rssDao.replacePushId(oldPush, newPush)

            if (newPush.isEmpty()) {
                rssDao.deletePushId(oldPush)
            }
        }
    }

    /** [url] with its `__KEY__` config tokens replaced */
    private fun localizeUrl(context: Context, url: String): String = AppFeatures.resolveUrlPlaceholders(url)

    /**
     * All update failures are logged at warn level under one tag, with the stack trace.
     */
    private fun log(e: Throwable) {
        Log.w("RssDataUpdater", "RSS update failed", e)
    }

    companion object {
        @Volatile
        @JvmStatic
        lateinit var instance: RssDataUpdater
    }
}
