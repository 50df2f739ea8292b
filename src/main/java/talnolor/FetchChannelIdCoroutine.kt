/*
 * Suspending lookup of the channel id stored for one push id.
 */
package talnolor

class FetchChannelIdCoroutine(private val pushId: String) {
    suspend fun fetchChannelId(): String? = RssDataUpdater.instance.rssDao.findChannelIdByPushId(pushId)
}
