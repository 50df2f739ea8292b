package talnolor

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.menu.navigationactions.News
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.HciStandInServer
import java.time.Duration
import java.util.TimeZone

/**
 * News job: the drawer's news entry opens the channel list, whose NewsFeedViewModel loads the channel list and feeds
 * from the stand-in (RSS_CHANNEL_LIST_URL) via RssDataUpdater.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class NewsTest {
    @Test
    fun newsScreenListsTheChannelsAndTheItemsOfAChannel() {
        // the start shows an unread item of the channel the app shows on its own as a popup, read by that; the user
        // closes it and opens the channel list by the drawer's news entry (NewsFeedListScreen)
        fun popup() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().firstOrNull { it.isShowing }
        val app = startApp { popup() != null }
        popup()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        openFromDrawer(app, News)
        settle { app.getNavigationBase()!!.currentView is NewsFeedListScreen }
        val screen = app.getNavigationBase()!!.currentView as NewsFeedListScreen
        val viewModel = screen.viewModel
        // the update runs off the main thread and ends on it; the stored channels reach the list from Room one by one
        val expected = listOf("Verkehrsmeldungen" to 1, "Veranstaltungen" to 1)
        fun shown() = viewModel.newsItems.value.orEmpty().map { it.channel.name to it.unreadItemsCount }
        val end = System.currentTimeMillis() + 30_000
        while ((viewModel.loading.value != false || shown() != expected) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }

        assertEquals(expected, shown())
        val list = screen.requireView().findViewById<RecyclerView>(de.talnolor.spf.R.id.news_list_view)
        settle { texts(list).isNotEmpty() }
        assertEquals(listOf("Verkehrsmeldungen", "Veranstaltungen"), texts(list).distinct())

        // the channel screen (NewsFeedScreen) binds each item of the stored channel with NewsItemViews.bindItem
        val traffic = runBlocking { RssDataUpdater.instance.rssDao.observeChannel(viewModel.newsItems.value!![0].channel.id).first() }!!
        val shown = traffic.items.map { item ->
            val view = LayoutInflater.from(app).inflate(R.layout.haf_view_news_item, null)
            NewsItemScreen.NewsItemViews.bindItem(view, item)
            view.findViewById<TextView>(de.talnolor.spf.R.id.news_item_title).text.toString() + " | " +
                view.findViewById<TextView>(de.talnolor.spf.R.id.news_item_published).text
        }
        assertEquals(listOf("Tram 1 fährt wieder im 10-Minuten-Takt | Tue, 15.12.2026 5:00 AM",
            "Umleitung Bus 20 | Mon, 14.12.2026 6:30 AM"), shown)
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
