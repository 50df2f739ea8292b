package talnolor

import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.android.R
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
import standin.HciStandInServer
import java.time.Duration
import java.util.TimeZone

/** News job: NewsFeedViewModel loads channel list and feeds from the stand-in (RSS_CHANNEL_LIST_URL) via RssDataUpdater. */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class NewsTest {
    @Test
    fun newsScreenListsTheChannelsAndTheItemsOfAChannel() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val viewModel = NewsFeedViewModel(app)
        viewModel.newsItems.observeForever { }
        viewModel.init(app)
        // the update runs off the main thread and ends on it; the stored channels reach the list from Room one by one
        val expected = listOf("Verkehrsmeldungen" to 2, "Veranstaltungen" to 1)
        fun shown() = viewModel.newsItems.value.orEmpty().map { it.channel.name to it.unreadItemsCount }
        val end = System.currentTimeMillis() + 30_000
        while ((viewModel.loading.value != false || shown() != expected) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }

        assertEquals(expected, shown())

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
