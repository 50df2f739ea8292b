/*
 * Builds an RSS channel and its items from a stream of XML element events, in which closing tags
 * arrive with a leading slash. Outside any section, title, description, link and pubDate fill the
 * channel. An "item" tag opens a new item, and an "image" tag opens the channel-icon section.
 * Title and description text can arrive over several events, so it is collected in textBuffer
 * until the matching closing tag. Items whose validity window excludes the start time are dropped
 * at "/item", and onDocumentEnd gives items without an id a derived one and hands the list to
 * result.
 */
package talnolor

import de.talnolor.data.rss.RssItem
import de.talnolor.utils.CalendarUtils
import java.util.Hashtable

internal class RssFeedParser(start: TalnolorDateTime, val result: RssChannelWithItems) : XmlEventListener {
    /**
     * When this is null, validity filtering is turned off.
     */
    private val startTime: Long? = start.toEpochMillis()
    private val channel = result.channel

    private val items: ArrayList<RssItem> = arrayListOf()

    /**
     * An empty string means channel level; the other values are "item" and "image".
     */
    private var currentSection = ""
    /**
     * pendingTag holds the opening title, description or content:encoded tag while its text is
     * still being collected.
     */
    private var pendingTag = ""
    private var textBuffer = ""

    private var skipItem = false

    override fun onDocumentEnd() {
        // Generate IDs for entries without GUID
        items.filter { it.id.isBlank() }.forEach {
            // The id is the hash of the title joined with the description, then ":" and the
            // channel id. Two items with the same title and description therefore get the same id.
            it.id = (it.title + it.description).hashCode().toString() + ":" + channel.id
        }

        result.items = items
    }

    override fun onDocumentStart() {}

    override fun onElement(tag: String?, attributes: Hashtable<String, String>?, data: String?) {
        val data = data ?: ""
        val item = items.lastOrNull()

        // Channel fields are set only at channel level, so titles inside an item or image section
        // do not overwrite the channel's.
        if (currentSection.isEmpty()) {
            when (tag) {
                "title" -> channel.name = data
                "description" -> channel.description = data
                "link" -> channel.link = data
                "pubDate" -> channel.publishDate = CalendarUtils.convRFC822ToMyCalendar(data)?.toEpochMillis() ?: -1
            }
        }

        when (tag) {
            "item" -> {
                currentSection = "item"
                // Later tags always apply to the last item in the list, which is this one.
                items.add(RssItem(channelId = channel.id))
                return
            }
            "/item" -> {
                currentSection = ""
                if (skipItem) {
                    // item is the last item, which is the one just closed.
                    items.remove(item)
                }
                skipItem = false
                return
            }
        }

        if (currentSection == "item") {
            if (item == null) return
            // While a text tag is open, every event except its own closing tag appends its
            // unescaped data. For example, with pendingTag "title", only "/title" leaves this
            // branch, because its substring(1) is "title".
            if (pendingTag != "" && pendingTag != tag?.substring(1)) {
                textBuffer += RssLegacyReader.unescapeXml(data)
                return
            } else if (tag != null) when (tag) {
                "title" -> {
                    textBuffer = RssLegacyReader.unescapeXml(data)
                    pendingTag = tag
                    return
                }
                "description", "content:encoded" -> {
                    pendingTag = tag
                    textBuffer = RssLegacyReader.unescapeXml(data)
                    return
                }
                "pubDate" -> {
                    item.publishDate = CalendarUtils.convRFC822ToMyCalendar(data)?.toEpochMillis() ?: -1
                    return
                }
                "link" -> {
                    item.link = RssLegacyReader.unescapeXml(data)
                    return
                }
                "guid" -> {
                    // Append the channel id to the guid
                    item.id = data + ":" + item.channelId
                    return
                }
                "category" -> {
                    item.category = data
                    return
                }
                "enclosure" -> {
                    // Only the first enclosure whose type starts with "image/" is kept, and its
                    // link attribute is preferred over url.
                    if (item.image != null) return

                    if (attributes?.get("type")?.startsWith("image/") == true)
                        item.image = RssImage(attributes?.get("link") ?: attributes?.get("url"))
                    return
                }
                "validity" -> {
                    // A missing start counts as 0 and a missing end as Long.MAX_VALUE. With a
                    // start time of 500 and a validity start of 1000, the item is marked to be
                    // skipped.
                    val validStart: Long = attributes?.get("start")?.let {
                        TalnolorDateTime.Parser.parse(it).toEpochMillis()
                    } ?: 0

                    val validEnd: Long = attributes?.get("end")?.let {
                        TalnolorDateTime.Parser.parse(it).toEpochMillis()
                    } ?: Long.MAX_VALUE

                    skipItem = startTime != null && (startTime < validStart || startTime > validEnd)

                    return
                }
                "/content:encoded", "/description" -> {
                    pendingTag = ""
                    item.description = textBuffer
                    return
                }
                "/title" -> {
                    pendingTag = ""
                    item.title = textBuffer
                    return
                }
            }
        } else when (tag) {
            "image" -> {
                currentSection = "image"
                return
            }
            "/image" -> {
                currentSection = ""
                return
            }
            "url" -> {
                // Inside the image section, the url either creates the channel icon or updates the
                // url of the existing one.
                if (currentSection == "image") {
                    val icon = channel.icon
                    if (icon == null) channel.icon = RssImage(data)
                    else icon.url = data
                }
            }
        }
    }

}
