/*
 * Checks that RssLegacyReader fills an RssChannelHandler from a newschannels document. read parses
 * the XML's bytes into a fresh handler, and each test then inspects the handler's channel list and
 * its hasMissingFields flag.
 */
package talnolor

import de.talnolor.data.rss.RssChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** News job: the news channel list read by the legacy reader, as RssDataUpdater falls back to it. */
class RssLegacyReaderTest {

    private fun read(xml: String): RssChannelHandler {
        // A new empty list on each call, so channels never carry over from one read to the next.
        val handler = RssChannelHandler(ArrayList<RssChannel>())
        RssLegacyReader(handler).parse(xml.toByteArray())
        return handler
    }

    @Test
    fun readsEveryChannelWithItsAttributes() {
        val handler = read(
            """<?xml version="1.0" encoding="utf-8"?><newschannels>
              <newschannel id="traffic" link="https://127.0.0.1:8443/rss/traffic.xml?a=1&amp;b=2" display="true" icon="https://127.0.0.1:8443/rss/traffic.png"/>
              <newschannel id="events" link="https://127.0.0.1:8443/rss/events.xml" display="no"/>
            </newschannels>"""
        )
        assertFalse(handler.hasMissingFields)
        assertEquals(listOf("traffic", "events"), handler.channels.map { it.id })
        // The escaped &amp; in the link attribute arrives in url decoded as a plain &.
        assertEquals("https://127.0.0.1:8443/rss/traffic.xml?a=1&b=2", handler.channels[0].url)
        // display="true" reads as true and display="no" as false.
        assertEquals(listOf(true, false), handler.channels.map { it.automaticDisplay })
        assertEquals("https://127.0.0.1:8443/rss/traffic.png", handler.channels[0].icon?.externalUrl)
    }

    @Test
    fun aChannelWithoutLinkIsReportedAsMissingFields() {
        // An id alone, without a link, is enough to raise hasMissingFields.
        assertTrue(read("""<newschannels><newschannel id="traffic"/></newschannels>""").hasMissingFields)
    }
}
