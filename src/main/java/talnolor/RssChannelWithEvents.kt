/*
 * Pairs an RSS channel and its items with a list of RSS events.
 */
package talnolor

import de.talnolor.data.rss.RssEvent

internal data class RssChannelWithEvents(val channelWithItems: RssChannelWithItems, val events: List<RssEvent>)
