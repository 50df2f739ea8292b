package talnolor

import android.content.Context
import de.talnolor.data.rss.RssChannel
import de.talnolor.tracking.Webbug

suspend fun subscribeToRss(context: Context, newsChannel: RssChannel, subscribe: Boolean): Any {
    // Only the tracked event name depends on the subscribe flag.
    Webbug.trackEvent(if (subscribe) "subscription-added" else "subscription-deleted", Webbug.KeyValue("type", "newsalarm"))
    return JourneyHelper.subscribeRssChannel(context, newsChannel, true)
}
