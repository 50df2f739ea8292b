package talnolor

import android.app.Application
import android.os.Looper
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.HciStandInServer
import java.time.ZonedDateTime

/**
 * The details of a train's run as the journey details screen loads them (JourneyDetailsViewModel.refreshJourney ->
 * JourneyDetailsProvider -> JourneyDetails request) for a section of a connection the trip planner found, against
 * the stand-in server from stubs/hci; asserts the stops and times the screen lists.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class JourneyDetailsTest {
    @Test
    fun detailsOfBus35ListAllItsStopsWithTimes() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val overview = OverviewViewModel(app)
        val time = TalnolorDateTime(ZonedDateTime.now().withHour(7).withMinute(55).withSecond(0).withNano(0))
        overview.eachRepository(false, ForSelectedGroupsAction(ConnectionRequest(station("Westend"), station("Universität"), time)))
        val state = runBlocking {
            withTimeout(30_000) { overview.config.searchRequest!!.getConnections().first { !it.isLoading && it.connectionData != null || it.errorEvent != null } }
        }
        state.errorEvent?.peek()?.let { throw AssertionError("search failed", it) }
        val bus = state.connectionData!!.getConnection(0).getSection(0) as JourneySection // Bus 35 Westend 08:00
        // what JourneyDetailsScreen does with the journey it is given: set it, load its stop sequence
        val details = JourneyDetailsViewModel(app)
        details.journeyState.value = bus
        details.refreshJourney()
        val deadline = System.currentTimeMillis() + 30_000
        while ((details.journeyLive.value === bus || details.loadingLive.value == true) && details.errorLive.value == null &&
            System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        details.errorLive.value?.peek()?.let { throw AssertionError("details failed", it) }
        val stops = details.journeyLive.value!!.allStops
        // the rows RefreshFragment builds: each stop with its arrival and departure time (hhmm, -1 for none)
        val shown = (0 until stops.stopCount).map { stops.getStop(it) }.map {
            "${it.location.name} ${it.arrivalTime}/${it.departureTime}"
        }
        // Bus 35 runs Westend, Hauptbahnhof (+4), Schillerplatz (+3), Stadtpark (+4), Ostkreuz (+5)
        assertEquals(
            listOf("Westend -1/800", "Hauptbahnhof 804/804", "Schillerplatz 807/807", "Stadtpark 811/811", "Ostkreuz 816/-1"),
            shown,
        )
    }

    private fun station(name: String) = Location(name = name, type = Location.TYPE_STATION)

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
