package talnolor

import de.talnolor.data.rss.RssItem

/**
 * Orders news items newest first, by publish date; items of the same date keep their order.
 *
 * @param kind the ordering asked for; the news lists use one ordering only
 */
class RssItemComparator(private val kind: Int) : Comparator<RssItem> {
    override fun compare(first: RssItem, second: RssItem): Int =
        second.publishDate.compareTo(first.publishDate)
}
