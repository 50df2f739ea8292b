package talnolor

import android.util.Xml
import de.talnolor.data.rss.RssChannel
import org.xmlpull.v1.XmlPullParser
import java.io.ByteArrayInputStream

/**
 * Reads the news channel list (`<newschannel id=".." link=".." display="true|false" icon=".."/>`)
 * into [channels]. Throws if the document is not well-formed or a channel lacks its id or link.
 */
class RssParser(private val channels: MutableList<RssChannel>) {

    fun parse(data: ByteArray) {
        val parser = Xml.newPullParser()
        parser.setInput(ByteArrayInputStream(data), null)
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG || parser.name != "newschannel") continue
            val id = parser.getAttributeValue(null, "id") ?: throw IllegalArgumentException("newschannel without id")
            val link = parser.getAttributeValue(null, "link") ?: throw IllegalArgumentException("newschannel $id without link")
            val channel = RssChannel(id = id, url = link)
            channel.automaticDisplay = parser.getAttributeValue(null, "display") == "true"
            parser.getAttributeValue(null, "icon")?.let { channel.icon = RssImage(externalUrl = it) }
            channels.add(channel)
        }
    }
}
