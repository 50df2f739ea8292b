package talnolor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceError
import de.talnolor.hci.model.HCIServiceResultFrame
import de.talnolor.utils.ErrorMessageFormatter
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.HciStandInServer
import java.time.ZonedDateTime

/**
 * Rules the trip planner's search rests on, against the stand-in server from stubs/hci: a search the server refuses
 * and the text the user is shown for it (the server's, else the app's for the code), paging refused without the
 * server's scroll context, and the group summary (shortest duration, fewest changes) of the connections found.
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
        for (page in listOf<suspend () -> Result<ConnectionList2>>({ source.searchEarlier(unpageable) }, { source.searchLater(unpageable) })) {
            assertEquals(ErrorCode.Kind.SCROLL_NOT_POSSIBLE, (runBlocking { page() }.exceptionOrNull() as ServiceException).details.code)
        }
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

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
