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
import talnolor.LocationSearchFragment
import talnolor.foundOnLocationSearch
import talnolor.pickOnDialog
import talnolor.pickTime
import talnolor.settle
import talnolor.startApp
import talnolor.texts
import talnolor.touch
import talnolor.touchQuickAction
import talnolor.touchShown
import java.time.Clock
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * A universal link to the trip planner opened from outside: the launcher activity hands it to the main activity, whose
 * UniversalLinkHandler resolves the link's stop ids against the stand-in server and opens the planner with them; a geo:
 * link's point opens the planner from the current position to it, and its search lists the connections to the stop
 * nearest to the point. A saved trip's reconstruction link (its alert notification's tap, or the link from outside)
 * opens the planner with the trip searched; a context the server can't rebuild shows the server's error.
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

    @After fun systemClock() { DateTimeUtils.setSystemClock(); server?.clock = Clock.systemDefaultZone() }

    /** The overview's start and destination and its first connection (departure, arrival, stops) as the planner shows them. */
    private fun searched(app: TalnolorApp): List<String>? {
        val overview = app.getNavigationBase()?.currentView as? ConnectionOverviewFragment ?: return null
        val header = overview.view?.findViewById<android.view.View>(R.id.connection_overview_summary_header) ?: return null
        val row = app.findViewById<RecyclerView>(R.id.list_connection)?.findViewById<ConnectionView>(R.id.haf_connection_view) ?: return null
        val c = row.connection ?: return null
        return texts(header).filter { it in places } + listOf(R.id.stoptime_departure, R.id.stoptime_arrival).map { row.findViewById<TextView>(it).text.toString() } +
            "${c.departureStop.location.name} - ${c.arrivalStop.location.name}"
    }

    private val places = setOf("Westend", "Universität", "Lindenallee", "Zoo")

    @Test
    fun aSavedTripsReconstructionLinkShowsTheTripSearchedAndAContextTheServerCantRebuildItsError() {
        // now is 07:50, the app's and the stand-in's (the planner's "now" and the rebuilt trip's search ask without a time)
        val now = Clock.fixed(ZonedDateTime.now().withHour(7).withMinute(50).toInstant(), ZoneId.systemDefault())
        DateTimeUtils.setClock(now)
        server!!.clock = now
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).setComponentNameAndServiceForBindService(ComponentName(context, NavigationService::class.java),
            Robolectric.setupService(NavigationService::class.java).onBind(null))
        // two trips, each planned from the app's start for now, searched, its first connection opened and saved from its details
        // (its Save dialog's Save connection)
        val trips = listOf("Westend" to "Universität", "Lindenallee" to "Zoo").map { (from, to) ->
            val app = startApp()
            fun details() = app.getNavigationBase()?.currentView as? ConnectionDetailsScreen
            // start and target typed on the location search, the stop the server found scrolled to and picked
            for ((input, name) in listOf(R.id.input_start to from, R.id.input_target to to)) {
                touchShown(app, app.findViewById(input)!!)
                settle(150) { (app.getNavigationBase()?.currentView as? LocationSearchFragment)?.inputEditText != null }
                touchShown(app, foundOnLocationSearch(app, name))
                settle(150) { app.findViewById<TextView>(input)?.text == name }
            }
            touchShown(app, app.findViewById(R.id.button_search_default)!!)
            settle(150) { searched(app) != null }
            val shown = searched(app)!!
            touch(app, app.findViewById<RecyclerView>(R.id.list_connection)!!.findViewById<ConnectionView>(R.id.haf_connection_view))
            settle(150) { details()?.connectionList?.childCount ?: 0 > 0 }
            touchQuickAction(app, details()!!.quickactions!!.saveButton!!)
            pickOnDialog(app.getString(R.string.haf_connection_store_only))
            assertTrue(details()!!.quickactions!!.saveButton!!.isSelected)
            details()!!.currentConnection()!! to shown
        }
        assertEquals(listOf("Westend", "Universität", "8:00 AM", "8:20 AM", "Westend - Universität"), trips[0].second)
        assertEquals(listOf("Lindenallee", "Zoo", "8:00 AM", "8:13 AM", "Lindenallee - Zoo"), trips[1].second)

        // the first trip's departure alert, as its alarm delivers it: the notification's tap opens the trip searched
        val (first, firstShown) = trips[0]
        ConnectionAlertNotificationReceiver().onReceive(context, StopAlertHelper.buildIntent(context,
            StopAlert(context, first, 0, true, 5, false, false, false, true, false, ConnectionAlert.AlertType.CONNECTION_REMINDER), 1))
        val notifications = context.getSystemService(NotificationManager::class.java)
        shadowOf(notifications).getNotification(1).contentIntent.send()
        val tapped = Robolectric.buildActivity(TalnolorApp::class.java, shadowOf(context).nextStartedActivity).setup().visible().get()
        settle(150) { searched(tapped) == firstShown }
        assertEquals(firstShown, searched(tapped))

        // the second trip's reconstruction link, opened from outside
        val (second, secondShown) = trips[1]
        val linked = startApp(Intent(Intent.ACTION_VIEW, InterappUtils.createInterAppUriForReconstruction(context, second.reconstructionKey))) {
            searched(it) == secondShown
        }
        assertEquals(secondShown, searched(linked))

        // a context naming a journey the server doesn't know: the server's error in the overview, as the planner shows one
        val broken = startApp(Intent(Intent.ACTION_VIEW, InterappUtils.createInterAppUriForReconstruction(context, "20250101|X9,0,3"))) {
            it.getNavigationBase()?.currentView is ConnectionOverviewFragment && texts(it.findViewById<android.view.View>(R.id.list_connection)!!).isNotEmpty()
        }
        assertEquals(listOf("unknown journey in context (H890)"), texts(broken.findViewById<android.view.View>(R.id.list_connection)!!))
        assertEquals(emptyList<Throwable>(), thrown.thrown)
    }

    companion object {
        private var server: HciStandInServer? = null

        @JvmStatic @BeforeClass
        fun startStandIn() { server = StandIn.start() }

        @JvmStatic @AfterClass
        fun stopStandIn() { server?.stop() }
    }
}
