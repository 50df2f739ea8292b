package talnolor

import android.app.Application
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.ui.view.ConnectionTravelInfoView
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
 * Tariffs (job 12): the trip search asks for tariffs (HCI_CONFIG_TARIFF_ENABLED), the stand-in prices each connection
 * by the distance ridden (FARE record), and the overview row's travel infos (ConnectionTravelInfoView) show that fare.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class TariffTest {
    @Test
    fun eachConnectionShowsTheFareOfTheDistanceRidden() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val overview = OverviewViewModel(app)
        val time = TalnolorDateTime(ZonedDateTime.now().withHour(7).withMinute(55).withSecond(0).withNano(0))
        val request = ConnectionRequest(Location(name = "Westend", type = Location.TYPE_STATION),
            Location(name = "Universität", type = Location.TYPE_STATION), time)
        overview.eachRepository(false, ForSelectedGroupsAction(request))
        val state = runBlocking {
            withTimeout(30_000) { overview.config.searchRequest!!.getConnections().first { !it.isLoading && it.connectionData != null || it.errorEvent != null } }
        }
        state.errorEvent?.peek()?.let { throw AssertionError("search failed", it) }
        val list = state.connectionData!!
        val row = ConnectionTravelInfoView(app, null)
        row.setConnection(list.getConnection(0), true)
        // Bus 35 Westend - Hauptbahnhof and Tram 1 on to Universität: 3.6 km, base fare 1.50 and 0.30 for each started km
        assertEquals("€2.70", row.findViewById<TextView>(R.id.text_connection_price).text.toString())
    }

    companion object {
        private var server: HciStandInServer? = null

        @JvmStatic @BeforeClass
        fun startStandIn() { server = StandIn.start() }

        @JvmStatic @AfterClass
        fun stopStandIn() { server?.stop() }
    }
}
