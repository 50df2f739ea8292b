package talnolor

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import de.talnolor.spf.R
import standin.HciStandInServer
import java.time.ZonedDateTime

/**
 * Train search by name as TrainSearchOverviewFragment runs it (MatchingJourneyViewModel.init -> trainSearchCoroutine ->
 * HciJourneyRepository -> JourneyMatch request) against the stand-in server from stubs/hci; asserts the journeys
 * the result list (TrainSearchAdapter / JourneyDirectionView) shows: line name and direction. A second search from
 * the request screen lists its own line's journeys under its header.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class TrainSearchTest {
    @Test
    fun searchingBus35FindsItsRunsBothWays() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val request = TrainSearchRequest().apply {
            trainName = "Bus 35"
            requestTime = TalnolorDateTime(ZonedDateTime.now().withHour(7).withMinute(55).withSecond(0).withNano(0))
        }
        val viewModel = MatchingJourneyViewModel(app)
        viewModel.init(request, false)
        val deadline = System.currentTimeMillis() + 30_000
        while (viewModel.result.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val found = viewModel.result.value!!.getOrThrow()
        // the rows of the result list: each journey's name and its destination
        val shown = found.map { "${it.name} -> ${it.destination}" }.distinct().sorted()
        assertEquals(listOf("Bus 35 -> Ostkreuz", "Bus 35 -> Westend"), shown)
    }

    @Test
    @Config(qualifiers = "h1400dp") // the tall screen shows all rows
    fun aSecondSearchListsItsOwnJourneys() {
        // a link opens the train search with its name and time; the user searches, goes back, types another line
        val app = startApp(Intent(Intent.ACTION_VIEW, Uri.parse("talnolor://trainsearch?input=Bus%2035&time=07:55"))) {
            it.getNavigationBase()?.currentView is TrainSearchRequestFragment }
        val request = app.getNavigationBase()!!.currentView as TrainSearchRequestFragment
        fun searchFor(name: String): List<String> {
            request.startInput!!.text = name
            request.rootView!!.findViewById<View>(R.id.button_search_default)!!.performClick()
            settle { (app.getNavigationBase()?.currentView as? TrainSearchOverviewFragment)?.view
                ?.findViewById<TextView>(R.id.header_trainsearch_overview)?.text?.endsWith(name) == true }
            val list = app.getNavigationBase()!!.currentView!!.requireView().findViewById<ListView>(R.id.list_train_search_result)
            val rows = { (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ").replace('\u00A0', ' ') }.distinct().sorted() }
            settle { rows().all { it.startsWith(name) } && rows().size == 2 }
            return rows()
        }
        assertEquals(listOf("Bus 35 → Ostkreuz", "Bus 35 → Westend"), searchFor("Bus 35"))
        app.onBackPressedDispatcher.onBackPressed()
        settle { app.getNavigationBase()?.currentView === request }
        assertEquals(listOf("Bus 20 → Lindenallee", "Bus 20 → Zoo"), searchFor("Bus 20"))
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass
        fun startStandIn() {
            server = StandIn.start()
        }

        @JvmStatic @AfterClass
        fun stopStandIn() { server?.stop() }
    }
}
