/*
 * Subscribes or unsubscribes the RSS channel through ServiceLocator, then runs the optional
 * callback once that call returns.
 */
package talnolor

import android.content.Context
import de.talnolor.data.rss.RssChannel

internal suspend fun runRssPushSubscription(
    channel: RssChannel,
    context: Context,
    enabled: Boolean,
    callback: Runnable?,
) {
    ServiceLocator.subscribeRssChannel(context, channel, enabled)
    callback?.run()
}
