package talnolor

import android.app.AlarmManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import de.talnolor.data.Location
import de.talnolor.navigation.NavigationService
import de.talnolor.utils.DateTimeUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.HciStandInServer
import java.time.Clock
import java.time.ZonedDateTime

/**
 * Live navigation (job 11): from the launcher start (NAVIGATION_MODE=BACKGROUND) the main activity binds the
 * navigation service; a connection of the stand-in started on its navigator (as the details screen's navigate button
 * does) is followed by the clock: pinned inside its second section, that section is the one navigated, the banner
 * shows it, and the next stop's alarm is set.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class NavigationTest {
    @Test
    fun navigatedConnectionFollowsTheClockToItsNextStop() {
        val context = RuntimeEnvironment.getApplication()
        // Bus 35 Westend 8:00 - Hauptbahnhof 8:04, Tram 1 Hauptbahnhof 8:10 - Universität 8:20; at 8:13 in the tram
        val now = ZonedDateTime.now().withHour(8).withMinute(13).withSecond(0).withNano(0)
        DateTimeUtils.setClock(Clock.fixed(now.toInstant(), now.zone))
        // the service as Android creates it for the main activity's binding
        val service = Robolectric.buildService(NavigationService::class.java).create().get()
        val intent = Intent(context, NavigationService::class.java)
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(context, NavigationService::class.java), service.onBind(intent))
        // the layout with the banner comes once the startup tasks are done
        val app = startApp { it.navigationBanner != null }

        val overview = OverviewViewModel(context)
        val request = ConnectionRequest(station("Westend"), station("Universität"), TalnolorDateTime(now.withMinute(0)))
        overview.eachRepository(false, ForSelectedGroupsAction(request))
        val state = runBlocking {
            withTimeout(30_000) { overview.config.searchRequest!!.getConnections().first { !it.isLoading && it.connectionData != null || it.errorEvent != null } }
        }
        val connection = state.connectionData!!.getConnection(0)
        // what the details screen's navigate button does (StartNavigationRunnable -> startNavigation), on the
        // navigator the main activity has bound
        val navigator = app.progressSource as NavigationBridge
        navigator.start(connection, request)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, navigator.sectionIndex)
        assertEquals("Tram 1: Hauptbahnhof – Universität", app.navigationBanner!!.instructionText.text.toString())
        // the tram's next stop after 8:13 is left at 8:15
        val alarm = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
            .single { shadowOf(it.operation).savedIntent.action == "de.talnolor.android.action.NEXT_STOP" }
        assertEquals(now.withMinute(15).toInstant().toEpochMilli(), alarm.triggerAtMs)
        navigator.stop(true)
    }

    private fun station(name: String) = Location(name = name, type = Location.TYPE_STATION)

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass
        fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass
        fun stopStandIn() { server?.stop(); DateTimeUtils.setSystemClock() }
    }
}
