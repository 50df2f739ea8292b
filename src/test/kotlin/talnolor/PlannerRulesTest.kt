package talnolor

import android.app.Application
import android.content.DialogInterface
import android.view.View
import android.widget.DatePicker
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import de.talnolor.app.menu.navigationactions.StationTable as StationTableAction
import de.talnolor.data.Location
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceError
import de.talnolor.hci.model.HCIServiceResultFrame
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.utils.ErrorMessageFormatter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.HciStandInServer
import java.time.ZonedDateTime
import java.util.Calendar

/**
 * Rules the trip planner's search rests on, against the stand-in server from stubs/hci: a search the server refuses
 * and the text the user is shown for it (the server's, else the app's for the code), paging refused without the
 * server's scroll context, a later page leaving the result it was made from as it was, the group summary (shortest
 * duration, fewest changes) of the connections found, a group showing the connections of each of its requests, a date
 * accepted on the date picker stored in its month, and a search without its target (or on the departure board without
 * its stop) refused with the app's message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class PlannerRulesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val time = TalnolorDateTime(ZonedDateTime.now().withHour(7).withMinute(55).withSecond(0).withNano(0))

    private fun station(name: String) = Location(name = name, type = Location.TYPE_STATION)

    @Test
    fun aSearchTheServerRefusesShowsItsTextOrTheAppsAndTheCode() {
        val result = runBlocking { HciConnectionDataSource(app).search(ConnectionRequest(station("Westend"), station("Westend"), time)) }
        assertEquals("departure equals arrival (H895)", ErrorMessageFormatter.formatErrorForOutput(app, result.exceptionOrNull()!!).toString())
        // an answer without the server's text: the app's text for the code
        val refused = HCIResult().apply { svcResL = listOf(HCIServiceResultFrame().apply { err = HCIServiceError.H890 }) }
        assertEquals("No connections found. (H890)", ErrorMessageFormatter.formatErrorForOutput(app, HciConverters.getError(refused, HCIServiceError.H890)!!).toString())
    }

    @Test
    fun aResultWithoutScrollContextIsNotPaged() {
        val source = HciConnectionDataSource(app)
        val request = ConnectionRequest(station("Westend"), station("Universität"), time)
        val found = runBlocking { source.search(request) }.getOrThrow()
        // the connections as found, without the server's contexts for the ones before and after
        val unpageable = SearchResultConnections(request, MutableList<Connection?>(found.connectionCount) { found.getConnection(it) },
            ArrayList(), false, false, null, null, null)
        for (page in listOf<suspend () -> Result<ConnectionSearchResult>>({ source.searchEarlier(unpageable) }, { source.searchLater(unpageable) })) {
            assertEquals(ErrorCode.Kind.SCROLL_NOT_POSSIBLE, (runBlocking { page() }.exceptionOrNull() as ServiceException).details.code)
        }
    }

    @Test
    fun aLaterPageLeavesTheResultItWasMadeFromAsItWas() {
        val source = HciConnectionDataSource(app)
        val found = runBlocking { source.search(ConnectionRequest(station("Westend"), station("Universität"), time)) }.getOrThrow()
        fun departures(list: ConnectionSearchResult) = (0 until list.connectionCount).map { list.getConnection(it).departureStop.departureTime }
        val before = departures(found)
        // the page holds the result's connections and the next ones; the result (shown until the page comes) keeps its own
        val later = runBlocking { source.searchLater(found) }.getOrThrow()
        assertEquals(before, departures(later).take(before.size))
        assertEquals(before, departures(found))
    }

    @Test
    fun theGroupSummaryHasTheShortestDurationAndFewestChangesOnceComplete() {
        // Bus 35 and Tram 1 from Westend (20 minutes, one change), Tram 1 alone from Hauptbahnhof (10 minutes)
        val connections = listOf("Westend", "Hauptbahnhof").map { from ->
            runBlocking { HciConnectionDataSource(app).search(ConnectionRequest(station(from), station("Universität"), time)) }.getOrThrow().getConnection(0)
        }
        val complete = GroupStateSnapshot(connections, ConnectionGroupState.GroupStateValue.COMPLETE)
        assertEquals(listOf("0:10 h", "Changes: 0"), listOf(complete.formatMinDuration(app), complete.formatMinTransfers(app)))
        val none = GroupStateSnapshot(emptyList(), ConnectionGroupState.GroupStateValue.COMPLETE)
        assertEquals(listOf("-:-", "- -"), listOf(none.formatMinDuration(app), none.formatMinTransfers(app)))
        val loading = GroupStateSnapshot(emptyList(), ConnectionGroupState.GroupStateValue.INCOMPLETE)
        assertEquals(listOf("", ""), listOf(loading.formatMinDuration(app), loading.formatMinTransfers(app)))
    }

    @Test
    fun aGroupShowsTheConnectionsOfAllItsRequests() {
        // request B (the device's timetable kernel, not in this build) fails: the group keeps A's connections
        val group = Gson().fromJson("""{"id":"g","requestIds":["A","B"]}""", ConnectionGroupConfiguration::class.java)
        val repository = ConnectionGroupRepository(group, arrayListOf(SearchRepository(HciConnectionDataSource(app), "A"), SearchRepository(KernelConnectionDataSource(app), "B")))
        repository.sendRequest(ConnectionRequest(station("Westend"), station("Universität"), time))
        val state = runBlocking { withTimeout(30_000) { repository.getConnections().first { !it.isLoading && it.state == ConnectionGroupState.GroupStateValue.COMPLETE } } }
        assertTrue(state.errorEvent == null && state.connectionData!!.getConnectionCount() > 0)
    }

    @Test
    fun aDateAcceptedOnTheDatePickerIsStoredInItsMonth() {
        val picker = DatePicker(app).apply { updateDate(2024, Calendar.DECEMBER, 24) }
        val cal = Calendar.getInstance()
        DialogClickHandler(2, DatePickerHolder(picker, cal)).onClick(object : DialogInterface { override fun cancel() {}; override fun dismiss() {} }, DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf(2024, Calendar.DECEMBER, 24), listOf(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE)))
    }

    @Test
    fun aSearchWithoutItsTargetOrStopIsRefusedWithTheAppsMessage() {
        val app = startApp()
        fun views(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        fun search() = views(app.getNavigationBase()!!.currentView!!.requireView()).single { it.id == R.id.button_search_default }.let { touchShown(app, it) }

        // the planner: the start picked on the location search, no target, Search
        touchShown(app, app.findViewById<View>(R.id.input_start)!!)
        settle { (app.getNavigationBase()?.currentView as? LocationSearchFragment)?.inputEditText != null }
        val location = app.getNavigationBase()!!.currentView as LocationSearchFragment
        location.inputEditText!!.setText("Westend")
        val matches = location.rootView!!.findViewById<RecyclerView>(R.id.list_location_results)!!
        settle { texts(matches).contains("Westend") }
        touch(app, (0 until matches.childCount).map { matches.getChildAt(it) }.first { texts(it).contains("Westend") })
        settle { app.getNavigationBase()?.currentView !is LocationSearchFragment }
        search()
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Please enter a destination.", ShadowToast.getTextOfLatestToast())
        assertTrue(app.getNavigationBase()!!.currentView is ConnectionRequestScreen)

        // the departure board from the drawer (its toolbar button), no stop, Search
        ShadowToast.reset()
        openFromDrawer(app, StationTableAction)
        settle { (app.getNavigationBase()?.currentView as? StationTableFragment)?.isResumed == true }
        search()
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Please enter a stop.", ShadowToast.getTextOfLatestToast())
        assertTrue(app.getNavigationBase()!!.currentView is StationTableFragment)
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
