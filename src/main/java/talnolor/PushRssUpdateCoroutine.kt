/*
 * For each subscription whose channel has this push id, increments the stored push count,
 * refreshes the channel when that returns true, then clears the error; exceptions are printed and
 * skipped.
 */
package talnolor

import android.app.Application

suspend fun PushSubscriptionListViewModel.updateRssDataByPush(pushId: String): Unit {
    _subscriptions.value!!.forEach { sub ->
        if (pushId != sub.channel.pushId) return@forEach

        try {
            if (subscriptionStorage.incrementPushCount(pushId)) {
                RssDataUpdater.instance.refreshChannel(getApplication<Application>(), sub.channel)
            }
            setError(false)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
