package talnolor

import android.content.ComponentName
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.main.TalnolorApp
import de.talnolor.navigation.NavigationService
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ConnectionView
import de.talnolor.ui.view.QuickActionButton
import de.talnolor.data.history.History
import de.talnolor.ui.view.StopLineView
import de.talnolor.utils.DateTimeUtils
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.HciStandInServer
import java.nio.file.Files
import java.time.Clock
import java.time.ZoneId
import java.time.ZonedDateTime
import de.talnolor.app.menu.navigationactions.StationTable as StationTableAction

/**
 * The departure board as the started app shows it: the menu's departure board (StationTable), its stop field opens
 * the location search, the stop typed and picked there, 08:00 set with the date and time button
 * (DateTimeController), the search shows the board the stand-in server computed as rows of StationTableResultScreen's
 * list, and a finger on its first row opens its journey's details with its stops; arrivals picked in the picker name each
 * train's origin; a board for now without departures shows its hint, until a pull finds departures; a direction picked
 * on the board's options screen leaves the trains through it, until its Delete button clears it; a stop of a journey's
 * details, and of a trip's, opens its page listing departures from the time the run calls there, whose row or head opens
 * the stop's full board from that time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class StationTableTest {
    /** No stop left in the location history by another test: a search's rows are the server's matches. */
    @Before fun emptyHistory() { History.resetRepositories(); History.getLocationHistoryRepository().deleteAll() }
    /** The boards' rows replaced at the clock's minute only a minute after each board opens. */
    @Before fun pinClock() = pinClockToThisMinute()
    @After fun systemClock() = DateTimeUtils.setSystemClock()
    @get:Rule val anyThread = ThrownOnAnyThread()

    private fun texts(v: View): List<String> = when {
        v is TextView -> listOf(v.text.toString().replace('\u00A0', ' ')).filter { it.isNotBlank() && v.isShown }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private inline fun <reified T> TalnolorApp.screen() = supportFragmentManager.fragments.filterIsInstance<T>().singleOrNull()

    /** The menu's board of Rathaus at 08:00 (departures, or [arrivals] picked in the date and time picker): its rows. */
    private fun boardOfRathaus(app: TalnolorApp, arrivals: Boolean): RecyclerView {
        openFromDrawer(app, StationTableAction)
        settle { app.screen<StationTableFragment>()?.isResumed == true }

        // the stop field opens the location search; the stand-in's match for the typed text is its row, picked
        touchShown(app, app.screen<StationTableFragment>()!!.stationInput!!)
        settle { app.screen<LocationSearchFragment>()?.inputEditText?.isShown == true }
        val search = app.screen<LocationSearchFragment>()!!
        search.inputEditText!!.setText("Rath")
        val matches = search.rootView!!.findViewById<RecyclerView>(R.id.list_location_results)!!
        settle { texts(matches).isNotEmpty() }
        assertEquals("Rathaus", texts(matches).distinct().single())
        touch(app, matches.getChildAt(0))
        settle { app.screen<StationTableFragment>()?.isResumed == true }
        val request = app.screen<StationTableFragment>()!!
        assertEquals("Rathaus", request.stationInput!!.text.toString())

        // 08:00 in the date and time picker, then the search
        touchShown(app, request.rootView!!.findViewById<View>(R.id.button_datetime)!!)
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        picker.findViewById<TimePicker>(R.id.picker_time)!!.apply { hour = 8; minute = 0 }
        if (arrivals) touch(picker.findViewById<View>(R.id.radio_arrival)!!)
        touch(picker.getButton(DialogInterface.BUTTON_POSITIVE))
        shadowOf(Looper.getMainLooper()).idle()
        touchShown(app, request.rootView!!.findViewById<View>(R.id.button_search_default)!!)
        settle { (app.screen<StationTableResultScreen>()?.stationList?.childCount ?: 0) > 4 }
        return app.screen<StationTableResultScreen>()!!.stationList!!
    }

    @Test fun boardOfAPickedStopListsItsDeparturesAndOpensAJourney() {
        val app = startApp()
        // Tram 1 reaches Rathaus 5 minutes after leaving Hauptbahnhof (every 10 min from 05:00) and 8 minutes after
        // leaving Nordbad; Bus 20 6 minutes after Lindenallee and 7 after Zoo (every 15 min from 05:30)
        val board = boardOfRathaus(app, false)
        assertEquals(listOf("8:05 AM Tram 1 → Nordbad", "8:06 AM Bus 20 → Zoo", "8:07 AM Bus 20 → Lindenallee",
            "8:08 AM Tram 1 → Hauptbahnhof"), (0 until 4).map { texts(board.getChildAt(it)).joinToString(" ") })

        // a finger on the first row opens its journey's details
        touch(app, board.getChildAt(0))
        settle { app.screen<JourneyDetailsScreen>()?.directionView?.isShown == true }
        assertEquals(listOf("Tram 1", "→ Nordbad"), texts(app.screen<JourneyDetailsScreen>()!!.directionView!!))
        // and its stops as the list shows them (RefreshFragment's rows), Hauptbahnhof 8:00 to Nordbad 8:13
        val stops = app.screen<JourneyDetailsScreen>()!!.listScreen!!
        settle { stops.adapter?.items?.isNotEmpty() == true && (stops.recyclerView?.childCount ?: 0) > 0 }
        assertEquals(listOf("Hauptbahnhof -1/800", "Marktplatz 802/802", "Rathaus 805/805", "Stadtpark 807/807",
            "Universität 810/810", "Nordbad 813/-1"),
            stops.adapter!!.items.map { (it as StopItem).stop.let { s -> "${s.location.name} ${s.arrivalTime}/${s.departureTime}" } })
    }

    @Test fun arrivalsNameWhereEachTrainComesFrom() {
        // the same trains arriving: each row names its first stop
        val board = boardOfRathaus(startApp(), true)
        assertEquals(listOf("8:05 AM Tram 1 ← Hauptbahnhof", "8:06 AM Bus 20 ← Lindenallee", "8:07 AM Bus 20 ← Zoo",
            "8:08 AM Tram 1 ← Nordbad"), (0 until 4).map { texts(board.getChildAt(it)).joinToString(" ") })
    }

    @Test fun aBoardWithoutDeparturesSaysSoUntilAPullFindsSome() {
        // Rathaus's board for now (its Now button), by finger: at 02:00 no trip runs, the board's hint shows
        fun at(hour: Int) = Clock.fixed(ZonedDateTime.now().withHour(hour).withMinute(0).toInstant(), ZoneId.systemDefault())
        server!!.clock = at(2)
        val app = startApp()
        openFromDrawer(app, StationTableAction)
        pick(app, R.id.input_station, "Rathaus")
        touch(app, app.findViewById(R.id.button_now))
        fun board() = app.screen<StationTableResultScreen>()?.view
        settle { board()?.let { texts(it) }.orEmpty().contains("No departures") }
        assertTrue(texts(board()!!).contains("No departures"))
        // at 08:00 the board pulled: its departures, the hint gone
        server!!.clock = at(8)
        val refresh = board()!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_stations)
        pull(app, refresh, refresh, 0.05f)
        val rows = app.screen<StationTableResultScreen>()!!.stationList!!
        settle { rows.childCount > 4 }
        assertTrue(texts(rows).containsAll(listOf("Tram 1", "Bus 20")))
        assertFalse(texts(board()!!).contains("No departures"))
        server!!.clock = Clock.systemDefaultZone()
    }

    @Test fun aJourneysMapActionShowsItsMapOnceItsStopsAreLoaded() {
        // the journey details' Map as one of their quick actions (its menu command off)
        AppSettings.instance.properties.properties.setProperty("JOURNEY_DETAILS_MAP_COMMAND", "0")
        val app = startApp()
        boardOfRathaus(app, false)
        val row = { app.screen<StationTableResultScreen>()!!.stationList!!.getChildAt(1) }
        fun details() = app.screen<JourneyDetailsScreen>()
        fun map() = details()?.listScreen?.view?.findViewById<QuickActionButton>(R.id.button_map)
        // the server gone: the row's journey opens without its stops and says so; its Map, disabled, does nothing
        server!!.stop()
        touch(app, row())
        val none = app.getString(R.string.haf_journey_stops_none)
        settle { map()?.isShown == true && details()?.listScreen?.view?.let { texts(it) }?.contains(none) == true }
        assertFalse(map()!!.isEnabled)
        touchQuickAction(app, map()!!)
        settle(20) { false }
        assertNull(details()!!.mapScreen)
        // the server back, the journey opened again with its stops (the list pulled back to its top): its Map shows them
        server = StandIn.start()
        app.onBackPressedDispatcher.onBackPressed()
        settle { details() == null && row()?.isShown == true }
        touch(app, row())
        settle { details()?.listScreen?.adapter?.items?.isNotEmpty() == true }
        touch(app, details()!!.listScreen!!.recyclerView!!, 0.5f to 0.1f, 0.5f to 0.9f)
        settle { map()?.isEnabled == true }
        touchQuickAction(app, map()!!, image = true)
        settle { details()!!.mapScreen?.isVisible == true }
        assertTrue(details()!!.mapScreen?.isVisible == true)
        AppSettings.instance.properties.properties.remove("JOURNEY_DETAILS_MAP_COMMAND")
    }

    @Test fun aDirectionSetInTheBoardsOptionsLeavesTheTrainsThroughIt() {
        val app = startApp()
        openFromDrawer(app, StationTableAction)
        pick(app, R.id.input_station, "Rathaus")
        pickTime(app, 8, 0)
        val options = { app.screen<StationBoardOptionsScreen>()?.takeIf { it.isResumed }?.view }
        fun openOptions() {
            settle { app.screen<StationTableFragment>()?.isResumed == true }
            touch(app, app.screen<StationTableFragment>()!!.optionsIconButton!!)
            settle { options() != null }
        }
        // the board's first four rows, searched by a finger on the search button of its request
        fun rows(): List<String> {
            settle { app.screen<StationTableFragment>()?.isResumed == true }
            touch(app, app.findViewById(R.id.button_search_default))
            settle { (app.screen<StationTableResultScreen>()?.stationList?.childCount ?: 0) > 4 }
            val board = app.screen<StationTableResultScreen>()!!.stationList!!
            return (0 until 4).map { texts(board.getChildAt(it)).joinToString(" ") }.also { app.onBackPressedDispatcher.onBackPressed() }
        }
        // the board's Options button opens its direction's field, which reads its hint; Universität picked there
        openOptions()
        assertEquals(app.getString(R.string.haf_title_stationlist_direction), options()!!.findViewById<TextView>(R.id.input_direction).hint)
        pick(app, R.id.input_direction, "Universität")
        assertEquals(listOf("Universität", "Delete", "Reset"), texts(options()!!))
        app.onBackPressedDispatcher.onBackPressed()
        // of the trains at Rathaus only the trams between it and Nordbad pass Universität
        val through = rows()
        assertTrue(through.toString(), through.all { "Tram 1" in it && "Nordbad" in it })
        // the direction deleted by a finger on Delete: its field is empty, and the board lists the buses again
        openOptions()
        touch(app, options()!!.findViewById(R.id.button_direction_delete))
        settle { texts(options()!!) == listOf("Reset") }
        app.onBackPressedDispatcher.onBackPressed()
        assertTrue(rows().any { "Bus 20" in it })
    }

    @Test fun aStopOfATripOrOfARunOpensItsPageFromTheTimeItCallsThere() {
        // a timetable of its own: Tram 1 Hauptbahnhof - Rathaus (3 min) - Universität (7 min) every 30 min from 05:00,
        // Bus 35 Westend - Hauptbahnhof (4 min) every 20 min from 06:00; the app's clock at 14:00 yesterday, far from them
        val timetable = Files.createTempFile("timetable", ".txt")
        Files.writeString(timetable, """
            STOP|100|Hauptbahnhof|52.520000|13.370000
            STOP|102|Rathaus|52.524000|13.387000
            STOP|104|Universität|52.529000|13.405000
            STOP|110|Westend|52.518000|13.355000
            LINE|T1|Tram 1|4|100,102,104|3,7|05:00|23:00|30
            LINE|B35|Bus 35|8|110,100|4|06:00|22:00|20
            FARE|EUR|150|30|Einzelfahrschein
            """.trimIndent())
        server!!.stop()
        server = StandIn.start(timetable)
        DateTimeUtils.setClock(Clock.fixed(ZonedDateTime.now().minusDays(1).withHour(14).withMinute(0).withSecond(0).toInstant(), ZoneId.systemDefault()))
        // the host's part: Android creates the navigation service that the trip's details bind to
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).setComponentNameAndServiceForBindService(ComponentName(context, NavigationService::class.java),
            Robolectric.setupService(NavigationService::class.java).onBind(null))
        try {
            val app = startApp { it.getNavigationBase()?.currentView != null }
            // the rows of the stop's page a finger opened (none without a page), then the first row of the stop's full board
            // that a finger on the page's first row (on its [head]) opens, then back
            fun page(head: Boolean = false): List<String> {
                val page = { (app.getNavigationBase()?.currentView as? LocationScreen)?.view }
                val list = { page()?.findViewById<ListView>(R.id.list_location_products) }
                settle(150) { (list()?.childCount ?: 0) > 0 }
                val rows = list()?.let { l -> (0 until l.childCount).map { texts(l.getChildAt(it)).joinToString(" ") } } ?: return emptyList()
                val board = { (app.getNavigationBase()?.currentView as? StationTableResultScreen)?.stationList }
                touch(app, if (head) page()!!.findViewById(R.id.location_head) else list()!!.getChildAt(0))
                // a list's row acts once its pressed state ends: the app's clock runs on
                frames(app) { board() != null }
                settle(150) { (board()?.childCount ?: 0) > 0 }
                return (rows + texts(board()!!.getChildAt(0)).joinToString(" ")).also { repeat(2) { app.onBackPressedDispatcher.onBackPressed() } }
            }
            // a trip from Westend at 8:00 planned: a finger on its details' Westend opens the stop's page from 8:00, its row the
            // stop's board from 8:00
            pick(app, R.id.input_start, "Westend")
            pick(app, R.id.input_target, "Universität")
            pickTime(app, 8, 0)
            touchShown(app, app.findViewById<View>(R.id.button_search_default)!!)
            val first = { app.findViewById<RecyclerView>(R.id.list_connection)?.findViewById<ConnectionView>(R.id.haf_connection_view) }
            settle(150) { first()?.isShown == true }
            touch(app, first()!!)
            val trip = { (app.getNavigationBase()?.currentView as? ConnectionDetailsScreen)?.connectionList }
            settle(150) { (trip()?.childCount ?: 0) > 0 }
            touchShown(app, allViews(trip()!!).filterIsInstance<StopLineView>().first { "Westend" in texts(it) })
            assertEquals(listOf("Bus 35 → Hauptbahnhof 8:00 AM, 8:20 AM, 8:40 AM, 9:00 AM", "8:00 AM Bus 35 → Hauptbahnhof"), page())

            // Rathaus's board at 8:00: its first row opens the run of Tram 1 from Hauptbahnhof at 8:00, whose stop rows open
            // each stop's page from the time the run calls there, and its head or row the stop's board from that time
            openFromDrawer(app, StationTableAction)
            pick(app, R.id.input_station, "Rathaus")
            pickTime(app, 8, 0)
            touch(app, app.findViewById(R.id.button_search_default))
            settle { (app.screen<StationTableResultScreen>()?.stationList?.childCount ?: 0) > 1 }
            touch(app, app.screen<StationTableResultScreen>()!!.stationList!!.getChildAt(0))
            val stops = { app.screen<JourneyDetailsScreen>()?.listScreen?.recyclerView?.let { allViews(it).filterIsInstance<StopLineView>() } }
            for ((stop, departures) in listOf(
                "Hauptbahnhof" to listOf("Tram 1 → Universität 8:00 AM, 8:30 AM, 9:00 AM", "Bus 35 → Westend 8:00 AM, 8:20 AM, 8:40 AM, 9:00 AM", "8:00 AM Tram 1 → Universität"),
                "Rathaus" to listOf("Tram 1 → Universität 8:03 AM, 8:33 AM, 9:03 AM", "Tram 1 → Hauptbahnhof 8:07 AM, 8:37 AM", "8:03 AM Tram 1 → Universität"))) {
                settle { stops()?.any { it.isShown && stop in texts(it) } == true }
                touch(app, stops()!!.first { stop in texts(it) })
                assertEquals(stop, departures, page(head = stop == "Rathaus"))
            }
            assertEquals(emptyList<Throwable>(), anyThread.thrown)
        } finally {
            server!!.stop()
            server = StandIn.start()
        }
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
