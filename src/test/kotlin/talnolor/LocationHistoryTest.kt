package talnolor

import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.data.history.History
import de.talnolor.main.TalnolorApp
import de.talnolor.spf.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.HciStandInServer
import de.talnolor.app.menu.navigationactions.StationTable as StationTableAction

/**
 * History suggestions of the location search: a stop picked once for a departure board (whose search puts it
 * into the location history, CurrentLocationResolver) is offered again by the location search, among the recent
 * locations while nothing is typed and as a suggestion of the history (HistorySuggestionSearch) for its first letters;
 * with a text typed no recent location is listed, and a text deleted below two letters and typed again is searched again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class LocationHistoryTest {
    private inline fun <reified T> TalnolorApp.screen() = supportFragmentManager.fragments.filterIsInstance<T>().singleOrNull()

    /** Opens the departure board's stop field, the location search, and returns its list. */
    private fun openSearch(app: TalnolorApp): LocationSearchFragment {
        touch(app, app.screen<StationTableFragment>()!!.stationInput!!)
        settle { app.screen<LocationSearchFragment>()?.inputEditText?.isShown == true }
        return app.screen<LocationSearchFragment>()!!
    }

    @get:Rule val thrown = ThrownOnAnyThread()
    @Before fun emptyHistory() { History.resetRepositories(); History.getLocationHistoryRepository().deleteAll() }

    /** [keys] pressed on the keyboard, each sent to the window as a key press and release ('\b' the delete key). */
    private fun type(app: TalnolorApp, keys: String) = keys.forEach { c ->
        val events = if (c == '\b') listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).map { KeyEvent(it, KeyEvent.KEYCODE_DEL) }
            else KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(charArrayOf(c)).toList()
        events.forEach { app.dispatchKeyEvent(it) }
    }

    /** The texts of the open location search's rows, once its searches are done and they are [expected] (else as they are). */
    private fun rows(app: TalnolorApp, expected: List<String>): List<String> {
        val search = app.screen<LocationSearchFragment>()!!
        val list = search.rootView!!.findViewById<RecyclerView>(R.id.list_location_results)!!
        settle(150) { search.model!!.loading.value == false && texts(list) == expected }
        return texts(list)
    }

    /** A finger on the open location search's row [name]. */
    private fun touchRow(app: TalnolorApp, name: String) {
        val list = app.screen<LocationSearchFragment>()!!.rootView!!.findViewById<RecyclerView>(R.id.list_location_results)!!
        touch(app, (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it) == listOf(name) })
        settle { app.screen<LocationSearchFragment>() == null }
    }

    /**
     * The location search of the field [input] opened by a finger, its text cleared by its button and "Hau" typed: below its
     * [fixed] rows no recent row, Hauptbahnhof as the history and the server match it; "H" left and "au" typed again: the same.
     */
    private fun typedHau(app: TalnolorApp, input: TextView, fixed: List<String>) {
        touchShown(app, input)
        settle { app.screen<LocationSearchFragment>()?.inputEditText?.hasFocus() == true }
        touch(app, app.screen<LocationSearchFragment>()!!.clearButton!!)
        val matches = fixed + listOf("Hauptbahnhof", "Hauptbahnhof", "Rathaus")
        type(app, "Hau")
        assertEquals(matches, rows(app, matches))
        type(app, "\b\b")
        assertEquals(fixed + "Hauptbahnhof", rows(app, fixed + "Hauptbahnhof"))
        type(app, "au")
        assertEquals(matches, rows(app, matches))
    }

    @Test fun recentLocationsOnlyWhileNothingIsTyped() {
        val app = startApp()
        openFromDrawer(app, StationTableAction)
        settle { app.screen<StationTableFragment>()?.isResumed == true }
        // the board for Hauptbahnhof, typed and picked by a finger
        touchShown(app, app.screen<StationTableFragment>()!!.stationInput!!)
        settle { app.screen<LocationSearchFragment>()?.inputEditText?.hasFocus() == true }
        type(app, "Hau")
        rows(app, listOf("Hauptbahnhof", "Rathaus"))
        touchRow(app, "Hauptbahnhof")
        touchShown(app, app.screen<StationTableFragment>()!!.rootView!!.findViewById(R.id.button_search_default)!!)
        settle { app.screen<StationTableResultScreen>()?.isResumed == true }
        app.onBackPressedDispatcher.onBackPressed()
        settle { app.screen<StationTableFragment>()?.isResumed == true }
        typedHau(app, app.screen<StationTableFragment>()!!.stationInput!!, emptyList())
        // the field emptied: the recent location, taken by a finger
        type(app, "\b\b\b")
        assertEquals(listOf("Hauptbahnhof"), rows(app, listOf("Hauptbahnhof")))
        touchRow(app, "Hauptbahnhof")
        assertEquals("Hauptbahnhof", app.screen<StationTableFragment>()!!.stationInput!!.text.toString())

        // the planner's trip Hauptbahnhof -> Universität, both typed and picked by a finger
        openFromDrawer(app, ConnectionSearch)
        for ((input, keys, name) in listOf(Triple(R.id.input_start, "Hau", "Hauptbahnhof"), Triple(R.id.input_target, "Uni", "Universität"))) {
            touchShown(app, app.findViewById(input)!!)
            settle { app.screen<LocationSearchFragment>()?.inputEditText?.hasFocus() == true }
            type(app, keys)
            settle(150) { texts(app.screen<LocationSearchFragment>()!!.rootView!!).contains(name) && app.screen<LocationSearchFragment>()!!.model!!.loading.value == false }
            touchRow(app, name)
        }
        touchShown(app, app.findViewById(R.id.button_search_default)!!)
        settle(150) { app.getNavigationBase()?.currentView is ConnectionOverviewFragment }
        app.onBackPressedDispatcher.onBackPressed()
        settle { app.findViewById<TextView>(R.id.input_start)?.isShown == true }
        // the From field: "Hau" as on the board; emptied, the recent locations, Universität taken by a finger
        val fixed = listOf(app.getString(R.string.haf_map_planner_location_hint_start_no_target), "Current position")
        typedHau(app, app.findViewById(R.id.input_start)!!, fixed)
        type(app, "\b\b\b")
        assertEquals(fixed + listOf("Universität", "Hauptbahnhof"), rows(app, fixed + listOf("Universität", "Hauptbahnhof")))
        touchRow(app, "Universität")
        assertEquals("Universität", app.findViewById<TextView>(R.id.input_start)!!.text.toString())
        assertEquals(emptyList<Throwable>(), thrown.thrown)
    }

    @Test fun aStopUsedOnceIsOfferedAgain() {
        val app = startApp()
        StationTableAction.execute(app, app.getNavigationBase()!!)
        settle { app.screen<StationTableFragment>()?.isResumed == true }

        // nothing used yet: the empty search offers no location
        var search = openSearch(app)
        var list = search.rootView!!.findViewById<RecyclerView>(R.id.list_location_results)!!
        assertEquals(emptyList<String>(), texts(list))
        search.inputEditText!!.setText("Rath")
        settle { texts(list).isNotEmpty() }
        touch(app, list.getChildAt(0))
        settle { app.screen<StationTableFragment>()?.isResumed == true }
        touchShown(app, app.screen<StationTableFragment>()!!.rootView!!.findViewById(R.id.button_search_default)!!)
        settle { app.screen<StationTableResultScreen>()?.isResumed == true }
        app.getNavigationBase()!!.goBack()
        settle { app.screen<StationTableFragment>()?.isResumed == true }

        // the stop of that board is offered among the recent locations, and for its first letters from the history
        search = openSearch(app)
        list = search.rootView!!.findViewById<RecyclerView>(R.id.list_location_results)!!
        search.inputEditText!!.setText("")
        settle { texts(list).isNotEmpty() }
        assertEquals(listOf("Rathaus"), texts(list))
        search.inputEditText!!.setText("Ra")
        val fromHistory = { search.model!!.suggestions.value!!.filter { it.isHistory }.map { it.location.name } }
        settle { fromHistory().isNotEmpty() }
        assertEquals(listOf("Rathaus"), fromHistory())
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
