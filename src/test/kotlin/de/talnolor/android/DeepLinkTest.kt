package de.talnolor.android

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.main.TalnolorApp
import de.talnolor.navigation.NavigationService
import de.talnolor.notification.service.ConnectionAlertNotificationReceiver
import de.talnolor.spf.R
import de.talnolor.ui.view.ConnectionView
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.utils.DateTimeUtils
import de.talnolor.utils.InterappUtils
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.HciStandInServer
import talnolor.ConnectionAlert
import talnolor.ConnectionOverviewFragment
import talnolor.ConnectionRequestHolder
import talnolor.StandIn
import talnolor.StopAlert
import talnolor.StopAlertHelper
import talnolor.ThrownOnAnyThread
import talnolor.pick
import talnolor.pickOnDialog
import talnolor.pickTime
import talnolor.settle
import talnolor.startApp
import talnolor.texts
import talnolor.touch
import talnolor.touchQuickAction
import talnolor.touchShown
import java.nio.file.Files
import java.time.Clock
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.concurrent.CountDownLatch

/**
 * A universal link to the trip planner opened from outside: the launcher activity hands it to the main activity, whose
 * UniversalLinkHandler resolves the link's stop ids against the stand-in server and opens the planner with them; a geo:
 * link's point opens the planner from the current position to it, and its search lists the connections to the stop
 * nearest to the point. A saved trip's reconstruction link (its alert notification's tap, or the link from outside)
 * opens the planner with the trip searched at its time, a storage link with the trip the server keeps under its id; a
 * context or storage id the server can't rebuild shows the server's error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class DeepLinkTest {
    @Test
    fun universalLinkOpensThePlannerWithTheLinkedStops() {
        // stop ids as the server hands them out (L= names the stop: 110 Westend, 104 Universität)
        val link = Uri.parse("https://127.0.0.1/?context=TP&ulVersion=1&SID=A%3D1%40L%3D110%40&ZID=A%3D1%40L%3D104%40&time=07:55")
        val app = startApp(Intent(Intent.ACTION_VIEW, link)) {
            it.getNavigationBase()?.currentView is ConnectionRequestScreen && ConnectionRequestHolder.get().target != null
        }

        assertTrue(app.getNavigationBase()!!.currentView.toString(), app.getNavigationBase()!!.currentView is ConnectionRequestScreen)
        val request = ConnectionRequestHolder.get()
        assertEquals("Westend - Universität 07:55", "${request.start?.name} - ${request.target?.name} ${request.requestTime?.formatHourMinute()}")
    }

    @Test
    fun geoLinkWithABareCoordinatePlansATripToTheStopNearestToIt() {
        // the device a few metres from Rathaus, the link's point a few metres from Nordbad
        val locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, android.location.Location(LocationManager.GPS_PROVIDER)
            .apply { latitude = 52.52410; longitude = 13.38690; accuracy = 12f; time = System.currentTimeMillis() })
        val app = startApp(Intent(Intent.ACTION_VIEW, Uri.parse("geo:52.5331,13.4118"))) {
            it.getNavigationBase()?.currentView is ConnectionRequestScreen && ConnectionRequestHolder.get().target != null
        }
        // the time picked on the date/time button's picker, then the search
        pickTime(app, 7, 55)
        touchShown(app, app.findViewById(R.id.button_search_default)!!)

        // Tram 1 from Rathaus (at 5, 15, ... minutes past the hour) to Nordbad, 8 minutes
        val rows = { app.findViewById<RecyclerView>(R.id.list_connection)?.let { list ->
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<ConnectionView>(R.id.haf_connection_view) }
        } ?: emptyList() }
        settle(150) { rows().isNotEmpty() }
        assertEquals("7:55 AM 8:03 AM", rows().firstOrNull()?.let { row ->
            listOf(R.id.stoptime_departure, R.id.stoptime_arrival).joinToString(" ") { row.findViewById<TextView>(it).text } })
    }

    @get:Rule val thrown = ThrownOnAnyThread()

    @After fun systemClock() { DateTimeUtils.setSystemClock(); server?.clock = Clock.systemDefaultZone(); server?.held?.countDown() }

    /** The texts of the overview's head (its labels "From" and "To" once it is bound, the names of start and destination). */
    private fun head(app: TalnolorApp): List<String>? = (app.getNavigationBase()?.currentView as? ConnectionOverviewFragment)
        ?.view?.findViewById<android.view.View>(R.id.connection_overview_summary_header)?.let { texts(it) }

    /** The overview's start and destination and its first connection (departure, arrival, stops) as the planner shows them. */
    private fun searched(app: TalnolorApp): List<String>? {
        val header = head(app) ?: return null
        val row = app.findViewById<RecyclerView>(R.id.list_connection)?.findViewById<ConnectionView>(R.id.haf_connection_view) ?: return null
        val c = row.connection ?: return null
        return header.filter { it in places } + listOf(R.id.stoptime_departure, R.id.stoptime_arrival).map { row.findViewById<TextView>(it).text.toString() } +
            "${c.departureStop.location.name} - ${c.arrivalStop.location.name}"
    }

    private val places = setOf("Westend", "Universität", "Lindenallee", "Zoo")

    @Test
    fun aSavedTripsLinkAndAStorageLinkShowTheirTripAtItsTimeAndWhatTheServerCantRebuildItsError() {
        // now is 6:30 today, the app's and the stand-in's (a search without a time asks from it)
        fun clock(at: ZonedDateTime) = Clock.fixed(at.toInstant(), ZoneId.systemDefault()).let { DateTimeUtils.setClock(it); server!!.clock = it }
        val today = ZonedDateTime.now().withHour(6).withMinute(30)
        clock(today)
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).setComponentNameAndServiceForBindService(ComponentName(context, NavigationService::class.java),
            Robolectric.setupService(NavigationService::class.java).onBind(null))
        // a trip planned from the app's start for tomorrow 8:00, searched, its first connection opened and saved from its
        // details (its Save dialog's Save connection)
        val app = startApp()
        fun details() = app.getNavigationBase()?.currentView as? ConnectionDetailsScreen
        pick(app, R.id.input_start, "Westend")
        pick(app, R.id.input_target, "Universität")
        pickTime(app, 8, 0, days = 1)
        touchShown(app, app.findViewById(R.id.button_search_default)!!)
        settle(150) { searched(app) != null }
        val shown = searched(app)!!
        assertEquals(listOf("Westend", "Universität", "8:00 AM", "8:20 AM", "Westend - Universität"), shown)
        touch(app, app.findViewById<RecyclerView>(R.id.list_connection)!!.findViewById<ConnectionView>(R.id.haf_connection_view))
        settle(150) { details()?.connectionList?.childCount ?: 0 > 0 }
        touchQuickAction(app, details()!!.quickactions!!.saveButton!!)
        pickOnDialog(app.getString(R.string.haf_connection_store_only))
        val trip = details()!!.currentConnection()!!

        // its reconstruction link opened from outside today: the trip searched at its time, its start and destination
        // named in the head also when the stand-in's answers come after the overview shows (as on a phone): held until then
        server!!.held = CountDownLatch(1)
        val linked = startApp(Intent(Intent.ACTION_VIEW, InterappUtils.createInterAppUriForReconstruction(context, trip.reconstructionKey))) {
            head(it)?.contains("From") == true
        }
        server!!.held!!.countDown()
        settle(150) { searched(linked) == shown }
        assertEquals(shown, searched(linked))

        // a storage link naming a trip the stand-in keeps (Lindenallee - Zoo, 6:35): that trip searched
        val scheme = context.getString(R.string.haf_inter_app_scheme)
        val stored = startApp(Intent(Intent.ACTION_VIEW, Uri.parse("$scheme://query?method=storageRecon&storageId=K20"))) { searched(it) != null }
        assertEquals(listOf("Lindenallee", "Zoo", "6:35 AM", "6:48 AM", "Lindenallee - Zoo"), searched(stored))

        // a context naming a journey the server doesn't know, a storage id it doesn't keep: the server's error in the overview
        for ((link, error) in listOf(InterappUtils.createInterAppUriForReconstruction(context, "20250101|X9,0,3") to "unknown journey in context (H890)",
                Uri.parse("$scheme://query?method=storageRecon&storageId=K99") to "unknown storage id (H890)")) {
            val broken = startApp(Intent(Intent.ACTION_VIEW, link)) {
                it.getNavigationBase()?.currentView is ConnectionOverviewFragment && texts(it.findViewById<android.view.View>(R.id.list_connection)!!).isNotEmpty()
            }
            assertEquals(listOf(error), texts(broken.findViewById<android.view.View>(R.id.list_connection)!!))
        }

        // tomorrow at its departure alert (30 minutes before), as its alarm delivers it: the notification's tap shows the trip
        clock(today.plusDays(1).withHour(7))
        ConnectionAlertNotificationReceiver().onReceive(context, StopAlertHelper.buildIntent(context,
            StopAlert(context, trip, 0, true, 30, false, false, false, true, false, ConnectionAlert.AlertType.CONNECTION_REMINDER), 1))
        shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(1).contentIntent.send()
        server!!.held = CountDownLatch(1)
        val tapped = Robolectric.buildActivity(TalnolorApp::class.java, shadowOf(context).nextStartedActivity).setup().visible().get()
        settle(150) { head(tapped)?.contains("From") == true }
        server!!.held!!.countDown()
        settle(150) { searched(tapped) == shown }
        assertEquals(shown, searched(tapped))
        assertEquals(emptyList<Throwable>(), thrown.thrown)
    }

    companion object {
        private var server: HciStandInServer? = null

        @JvmStatic @BeforeClass
        fun startStandIn() {
            // a timetable of its own: Tram 1 Rathaus - Nordbad (8 min, at 5, 15, ... past the hour), Bus 35 Westend -
            // Universität (20 min, every 20), Bus 20 Lindenallee - Zoo (13 min, at 5, 20, ...), a trip kept as K20
            val timetable = Files.createTempFile("timetable", ".txt")
            Files.writeString(timetable, """
                STOP|102|Rathaus|52.524000|13.387000
                STOP|104|Universität|52.529000|13.405000
                STOP|105|Nordbad|52.533000|13.412000
                STOP|106|Lindenallee|52.515000|13.380000
                STOP|109|Zoo|52.532000|13.392000
                STOP|110|Westend|52.518000|13.355000
                LINE|T1|Tram 1|4|102,105|8|05:05|23:05|10
                LINE|B35|Bus 35|8|110,104|20|06:00|22:00|20
                LINE|B20|Bus 20|8|106,109|13|05:35|22:35|15
                FARE|EUR|150|30|Einzelfahrschein
                STORED|K20|106|109|06:35
                """.trimIndent())
            server = StandIn.start(timetable)
        }

        @JvmStatic @AfterClass
        fun stopStandIn() { server?.stop() }
    }
}
