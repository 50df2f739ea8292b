package de.talnolor.android

import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.spf.R
import de.talnolor.ui.view.ConnectionView
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.HciStandInServer
import talnolor.ConnectionRequestHolder
import talnolor.StandIn
import talnolor.pickTime
import talnolor.settle
import talnolor.startApp
import talnolor.touchShown

/**
 * A universal link to the trip planner opened from outside: the launcher activity hands it to the main activity, whose
 * UniversalLinkHandler resolves the link's stop ids against the stand-in server and opens the planner with them; a geo:
 * link's point opens the planner from the current position to it, and its search lists the connections to the stop
 * nearest to the point.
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

    companion object {
        private var server: HciStandInServer? = null

        @JvmStatic @BeforeClass
        fun startStandIn() { server = StandIn.start() }

        @JvmStatic @AfterClass
        fun stopStandIn() { server?.stop() }
    }
}
