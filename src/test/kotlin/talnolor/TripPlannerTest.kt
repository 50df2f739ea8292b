package talnolor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
 * The trip planner's search as the overview sends it (OverviewViewModel -> SearchFactory's repository ->
 * HciConnectionDataSource) against the stand-in server from stubs/hci, and the connections the overview lists.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class TripPlannerTest {
    @Test
    fun searchFromWestendToUniversitaetListsConnectionsWithAChange() {
        val overview = OverviewViewModel(ApplicationProvider.getApplicationContext<Application>())
        val time = TalnolorDateTime(ZonedDateTime.now().withHour(7).withMinute(55).withSecond(0).withNano(0))
        val request = ConnectionRequest(station("Westend"), station("Universität"), time)
        // the sending step of overview.search() (its history/shortcut step is ShortcutsTest's)
        overview.eachRepository(false, ForSelectedGroupsAction(request))
        val state = runBlocking {
            withTimeout(30_000) { overview.config.searchRequest!!.getConnections().first { !it.isLoading && it.connectionData != null || it.errorEvent != null } }
        }
        state.errorEvent?.peek()?.let { throw AssertionError("search failed", it) }
        val list = state.connectionData!! // what each overview row shows: from, departure, to, arrival (hhmm), changes, lines
        val shown = (0 until list.getConnectionCount()).map { list.getConnection(it) }.map { c ->
            "${c.departureStop.location.name} ${c.departureStop.departureTime} - ${c.arrivalStop.location.name} " +
                "${c.arrivalStop.arrivalTime}, ${c.platformCount} change: " + (0 until c.sectionCount).joinToString { c.getSection(it).name }
        }
        // Bus 35 from Westend (every 20 min) to Hauptbahnhof, change to Tram 1 (every 10 min) to Universität
        assertEquals(
            listOf(
                "Westend 800 - Universität 820, 1 change: Bus 35, Tram 1",
                "Westend 820 - Universität 840, 1 change: Bus 35, Tram 1",
                "Westend 840 - Universität 900, 1 change: Bus 35, Tram 1",
                "Westend 900 - Universität 920, 1 change: Bus 35, Tram 1",
            ),
            shown,
        )
    }

    private fun station(name: String) = Location(name = name, type = Location.TYPE_STATION)

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic
        @BeforeClass
        fun startStandIn() {
            server = StandIn.start()
        }

        @JvmStatic
        @AfterClass
        fun stopStandIn() {
            server?.stop()
        }
    }
}
