package talnolor

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import de.talnolor.spf.R
import standin.HciStandInServer
import de.talnolor.app.menu.navigationactions.TrainSearch
import java.time.Clock
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Train search from the app's start: the menu's train search (TrainSearch) opens TrainSearchRequestFragment; the
 * train's name is typed, the time left out (TRAINSEARCH_TIME_VISIBLE is off: the search asks from now), and the search
 * lists the runs the stand-in found (JourneyMatch) on TrainSearchOverviewFragment, or the app's text when it found none.
 * A second search, the request screen opened by a link with its name and time, lists its own line's runs under its header,
 * and a third for a line without runs the app's text.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class, qualifiers = "h1400dp") // the tall screen shows all rows
class TrainSearchTest {
    /** From the start: the menu's train search, [name] typed, the search button; the result list. */
    private fun search(name: String): ListView {
        // the stand-in's now is 07:55: Bus 35 leaves its ends every 20 minutes from 06:00
        server!!.clock = Clock.fixed(ZonedDateTime.now().withHour(7).withMinute(55).toInstant(), ZoneId.systemDefault())
        val app = startApp()
        openFromDrawer(app, TrainSearch)
        settle { app.getNavigationBase()?.currentView is TrainSearchRequestFragment }
        val request = (app.getNavigationBase()!!.currentView as TrainSearchRequestFragment).rootView!!
        request.findViewById<EditText>(de.talnolor.spf.R.id.trainsearch_input_start)!!.setText(name)
        touchShown(app, request.findViewById<View>(de.talnolor.spf.R.id.button_search_default)!!)
        settle { app.getNavigationBase()?.currentView is TrainSearchOverviewFragment }
        return app.findViewById(de.talnolor.spf.R.id.list_train_search_result)!!
    }

    private fun rows(list: ListView) = (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ").replace('\u00A0', ' ') }

    @Test
    fun searchingBus35ListsItsRunsBothWays() {
        val list = search("Bus 35")
        settle { list.adapter.getItem(0) !is View }
        // the runs leaving their first stop within the hour from now: 08:00, 08:20 and 08:40 from either end
        assertEquals(List(3) { "Bus 35 → Ostkreuz" } + List(3) { "Bus 35 → Westend" }, rows(list).sorted())
    }

    @Test
    fun aTrainFoundNowhereShowsTheAppsText() {
        val list = search("Bus 99")
        settle { rows(list) == listOf("No trains found.") }
        assertEquals(listOf("No trains found."), rows(list))
    }

    @Test
    fun aSecondSearchListsItsOwnJourneys() {
        // a link opens the train search with its name and time; the user searches, goes back, types another line
        val app = startApp(Intent(Intent.ACTION_VIEW, Uri.parse("talnolor://trainsearch?input=Bus%2035&time=07:55"))) {
            it.getNavigationBase()?.currentView is TrainSearchRequestFragment }
        val request = app.getNavigationBase()!!.currentView as TrainSearchRequestFragment
        fun searchFor(name: String, found: List<String>) {
            request.startInput!!.text = name
            touchShown(app, request.rootView!!.findViewById<View>(R.id.button_search_default)!!)
            settle { (app.getNavigationBase()?.currentView as? TrainSearchOverviewFragment)?.view
                ?.findViewById<TextView>(R.id.header_trainsearch_overview)?.text?.endsWith(name) == true }
            val overview = app.getNavigationBase()!!.currentView!!.requireView()
            // the header names the train searched in words, not the resource's name
            assertEquals("Runs of $name", overview.findViewById<TextView>(R.id.header_trainsearch_overview).text.toString())
            val list = overview.findViewById<ListView>(R.id.list_train_search_result)
            val rows = { (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ").replace('\u00A0', ' ') }.distinct().sorted() }
            settle { rows() == found }
            assertEquals(found, rows())
            app.onBackPressedDispatcher.onBackPressed()
            settle { app.getNavigationBase()?.currentView === request }
        }
        searchFor("Bus 35", listOf("Bus 35 → Ostkreuz", "Bus 35 → Westend"))
        searchFor("Bus 20", listOf("Bus 20 → Lindenallee", "Bus 20 → Zoo"))
        // a line without runs after one with runs: the app's text, not the runs found before
        searchFor("Bus 99", listOf("No trains found."))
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
