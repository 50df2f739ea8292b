package talnolor

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.app.menu.navigationactions.News
import de.talnolor.spf.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.HciStandInServer
import java.nio.file.Files
import java.util.TimeZone

/**
 * News job: the drawer's news entry opens the news (NewsFeedListScreen, its NewsFeedViewModel loading the channel list
 * and feeds from the stand-in through RssDataUpdater); the channels are listed with their new-items badge, and a tapped
 * channel's NewsFeedScreen lists its items; back returns to the list. An item's page shows its description as the feed
 * gives it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class NewsTest {
    @get:Rule val anyThread = ThrownOnAnyThread()

    /** The rows of the news list on the screen, each as the texts of [ids] (a view without text: whether it shows). */
    private fun rows(list: RecyclerView?, vararg ids: Int): List<String> = if (list == null) emptyList() else
        (0 until list.childCount).map { list.getChildAt(it) }.filter { it.isShown && it.height > 0 }.map { row ->
            ids.joinToString(" | ") { id -> row.findViewById<View>(id)?.let { if (it is TextView) it.text else it.isShown }.toString() }
        }

    @Test
    fun newsEntryOpensTheChannelsAndAChannelItsItems() {
        // the start shows an unread item of the channel the app shows on its own as a popup; the user closes it and
        // opens the channel list by the drawer's news entry
        fun popup() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().firstOrNull { it.isShowing }
        val app = startApp { popup() != null }
        // the item has no link, so no "More:" line below its title and date
        assertEquals(listOf("Tram 1 fährt wieder im 10-Minuten-Takt", "Tue, 15.12.2026 5:00 AM"),
            texts(popup()!!.findViewById<View>(R.id.news_item_title).parent as View))
        touch(popup()!!.getButton(DialogInterface.BUTTON_POSITIVE))
        openFromDrawer(app, News)
        fun list() = app.getNavigationBase()!!.currentView?.view?.findViewById<RecyclerView>(R.id.news_list_view)
        val channels = listOf("Verkehrsmeldungen | true", "Veranstaltungen | true")
        settle(300) { app.getNavigationBase()!!.currentView is NewsFeedListScreen && rows(list(), R.id.text_news_feed_title, R.id.image_news_feed_badge) == channels }
        assertEquals(channels, rows(list(), R.id.text_news_feed_title, R.id.image_news_feed_badge))

        // loaded, the list is bound no more: no write of the channels' icons (they have none) makes it emit again
        val screen = app.getNavigationBase()!!.currentView as NewsFeedListScreen
        settle { screen.viewModel.loading.value == false }
        var bound = 0
        list()!!.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { bound++ } })
        settle(10) { false }
        assertEquals(0, bound)

        // a finger on each channel's title opens its items; back returns to the list; nothing is thrown on any thread
        for ((channel, items) in listOf(
            "Verkehrsmeldungen" to listOf("Tram 1 fährt wieder im 10-Minuten-Takt | Tue, 15.12.2026 5:00 AM", "Umleitung Bus 20 | Mon, 14.12.2026 6:30 AM"),
            "Veranstaltungen" to listOf("Weihnachtsmarkt am Rathaus | Sun, 20.12.2026 6:00 PM"))) {
            settle(150) { app.getNavigationBase()!!.currentView is NewsFeedListScreen && rows(list(), R.id.text_news_feed_title).size == 2 }
            val list = list()!!
            touch(app, (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.text_news_feed_title) }.first { it.text == channel })
            settle(150) { app.getNavigationBase()!!.currentView is NewsFeedScreen && rows(list(), R.id.news_item_title, R.id.news_item_published) == items }
            assertEquals(items, rows(list(), R.id.news_item_title, R.id.news_item_published))
            app.onBackPressedDispatcher.onBackPressed()
        }
        settle(150) { app.getNavigationBase()!!.currentView is NewsFeedListScreen && rows(list(), R.id.text_news_feed_title).size == 2 }
        assertEquals(listOf("Verkehrsmeldungen", "Veranstaltungen"), rows(list(), R.id.text_news_feed_title))
        assertEquals(emptyList<Throwable>(), anyThread.thrown)
    }

    @Test
    fun theStartsItemShowsItsDescriptionAsTheFeedGivesIt() {
        // a feed of its own: one item the app shows at the start, described by a link whose query holds an escaped '&'
        // and that ends in a '#' part
        val description = """Neue Preise: <a href="https://example.org/suche?q=Bus%26Bahn#tarife">Tarife</a>"""
        val timetable = Files.createTempFile("timetable", ".txt")
        Files.writeString(timetable, "CHANNEL|tarife|Tarife|true\nNEWS|tarife|2026-12-15|05:00|Neue Preise|$description\n")
        server!!.stop()
        server = StandIn.start(timetable)
        try {
            fun popup() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
                .firstOrNull { it.isShowing && it.findViewById<TextView>(R.id.news_item_title).text == "Neue Preise" }
            startApp { popup() != null }
            // what its page shows: loadData reads its text as a data: URL's (up to a '#', %xx decoded), loadDataWithBaseURL as it is
            val page = shadowOf(popup()!!.findViewById<WebView>(R.id.news_item_description))
            val shown = page.lastLoadDataWithBaseURL?.data ?: Uri.decode(page.lastLoadData.data.substringBefore('#'))
            assertTrue(shown, description in shown)
        } finally {
            server!!.stop()
            server = StandIn.start()
        }
    }

    companion object {
        private var server: HciStandInServer? = null
        private val zone = TimeZone.getDefault()

        @JvmStatic
        @BeforeClass
        fun startStandIn() {
            // the feed's times are UTC; the app shows them in the device's zone
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
            server = StandIn.start()
        }

        @JvmStatic
        @AfterClass
        fun stopStandIn() {
            server?.stop()
            TimeZone.setDefault(zone)
        }
    }
}
