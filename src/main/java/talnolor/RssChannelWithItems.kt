/*
 * Pairs an RSS channel with its items. parse fills an empty holder through the feed parser, throws
 * if the channel name is still empty and then drops empty items. mergeWith folds another copy into
 * this one by item id, merging the channel, images and read dates.
 */
package talnolor

import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssItem

data class RssChannelWithItems(
    val channel: RssChannel,
    var items: List<RssItem>
) {
    /**
     * Counts items whose isVisited returns false, so an empty list gives 0.
     */
    fun countUnvisited(): Int {
        return items.count { !it.isVisited() }
    }

    fun mergeWith(other: RssChannelWithItems) {
        val itemImages = HashMap<String, RssImage?>()
        val itemReadDates = HashMap<String, Long?>()

        // Merge the channel itself and remember the images and read dates of the other items
        channel.merge(other.channel)
        // If the other copy holds duplicate ids, its last item wins in both maps.
        other.items.forEach {
            itemImages[it.id] = it.image
            itemReadDates[it.id] = it.readDate
        }

        // Merge the remembered images into the current items and keep the later read date
        items.forEach { item ->
            itemImages[item.id]?.let { otherImage ->
                val image = item.image ?: RssImage().also { item.image = it }
                image.mergeFrom(otherImage)
            }
            // Only items present in both copies are touched. A null read date counts as 0, so null
            // against 5 gives 5, while 7 against 5 keeps 7.
            itemReadDates[item.id]?.let { readDate ->
                if ((item.readDate ?: 0L) < readDate) item.readDate = readDate
            }
        }
    }

    companion object Parser {
        /**
         * The channel name is checked only after parsing, and the thrown Exception carries no
         * message.
         */
        @Throws(Exception::class)
        fun parse(rssChannel: RssChannel, data: ByteArray, date: TalnolorDateTime): RssChannelWithItems {
            val channelWithItems = RssChannelWithItems(rssChannel, emptyList())
            RssLegacyReader(RssFeedParser(date, channelWithItems)).parse(data)
            if (channelWithItems.channel.name.isEmpty()) {
                throw Exception()
            }
            channelWithItems.items = channelWithItems.items.filter { !it.isEmpty() }
            return channelWithItems
        }
    }
}
