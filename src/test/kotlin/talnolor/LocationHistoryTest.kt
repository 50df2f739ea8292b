package talnolor

import androidx.recyclerview.widget.RecyclerView
import de.talnolor.main.TalnolorApp
import de.talnolor.spf.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.HciStandInServer
import de.talnolor.app.menu.navigationactions.StationTable as StationTableAction

/**
 * History suggestions of the location search (job 6): a stop picked once for a departure board (whose search puts it
 * into the location history, CurrentLocationResolver) is offered again by the location search, among the recent
 * locations while nothing is typed and as a suggestion of the history (HistorySuggestionSearch) for its first letters.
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
