/*
 * Records a tracking event named by whether subscribe is set, then returns the string from
 * ServiceLocator.subscribeRssChannel for the channel.
 */
package talnolor

import android.content.Context
import de.talnolor.data.rss.RssChannel
import de.talnolor.tracking.Webbug

suspend fun subscribeToRss(context: Context, newsChannel: RssChannel, subscribe: Boolean): String? {
    Webbug.trackEvent(if (subscribe) "subscription-added" else "subscription-deleted", Webbug.KeyValue("type", "newsalarm"))
    return ServiceLocator.subscribeRssChannel(context, newsChannel, true)
}
