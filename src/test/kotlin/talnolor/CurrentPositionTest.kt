package talnolor

import android.location.LocationManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.main.TalnolorApp
import de.talnolor.spf.R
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
import java.time.Clock
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * The current position: the device's position (Android's LocationManager, as the app takes it when play
 * services are absent) lies a few metres from the stop Rathaus; the planner's current-position button, or the
 * current-position row of the start's location search (its hint above closed by a finger), makes it the start, and the
 * search resolves it through the server's reverse lookup of the coordinate to that stop.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class CurrentPositionTest {

    @Test
    fun currentPositionAsStartIsLookedUpAtTheServer() {
        setPosition()
        val app = startApp { it.getNavigationBase()?.currentView != null }

        touchShown(app, app.findViewById(R.id.button_current_position)!!)
        settle { app.findViewById<TextView>(R.id.input_start)?.text?.toString() == "Current position" }
        assertEquals("Current position", app.findViewById<TextView>(R.id.input_start)!!.text.toString())
        // the position's nearest stop, as the server's LocMatch on the coordinate found it, is where the trips begin
        assertEquals("Rathaus", fromOfTripsToUniversitaet(app))
    }

    @Test
    fun currentPositionRowOfTheStartSearchIsTakenAsStartAndItsHintCloses() {
        setPosition()
        val app = startApp()
        touchShown(app, app.findViewById(R.id.input_start)!!)
        settle(150) { (app.getNavigationBase()?.currentView as? LocationSearchFragment)?.rootView != null }
        val list = (app.getNavigationBase()!!.currentView as LocationSearchFragment).rootView!!
            .findViewById<RecyclerView>(R.id.list_location_results)!!
        settle { texts(list).contains("Current position") }
        // the hint above the row goes by a finger on its close button, which shows its image in its room
        val hint = app.getString(R.string.haf_map_planner_location_hint_start_no_target)
        val close = list.findViewById<ImageButton>(R.id.view_locationsearch_notice_close)
        assertTrue(hint in texts(list) && close.isShown && close.height >= close.drawable.intrinsicHeight)
        touch(app, close)
        settle { hint !in texts(list) }
        assertEquals(listOf("Current position"), texts(list))
        touch(app, (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Current position") })
        settle(150) { app.findViewById<TextView>(R.id.input_start)?.text?.toString() == "Current position" }

        assertEquals("Rathaus", fromOfTripsToUniversitaet(app))
    }

    private fun setPosition() {
        val locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            android.location.Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 52.52410; longitude = 13.38690; accuracy = 12f; time = System.currentTimeMillis()
            })
    }

    /** Picks Universität as the target, searches and gives the place the found trips begin at. */
    private fun fromOfTripsToUniversitaet(app: TalnolorApp): String? {
        touchShown(app, app.findViewById(R.id.input_target)!!)
        settle(150) { (app.getNavigationBase()?.currentView as? LocationSearchFragment)?.inputEditText != null }
        val search = app.getNavigationBase()!!.currentView as LocationSearchFragment
        search.inputEditText!!.setText("Universität")
        val list = search.rootView!!.findViewById<RecyclerView>(R.id.list_location_results)!!
        settle(150) { texts(list).contains("Universität") }
        touch(app, (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Universität") })
        settle(150) { app.getNavigationBase()?.currentView !is LocationSearchFragment }

        touchShown(app, app.findViewById(R.id.button_search_default)!!)

        val from = { texts(app.window.decorView).let { t -> t.indexOf("From").takeIf { it >= 0 }?.let { t.getOrNull(it + 1) } } }
        settle(150) { app.getNavigationBase()?.currentView is ConnectionOverviewFragment && from() != null }
        return from()
    }

    companion object {
        private var server: HciStandInServer? = null
        // the planner asks for "now": the stand-in's now is 08:00, when the buses and trams run
        @JvmStatic @BeforeClass fun startStandIn() {
            server = StandIn.start().apply { clock = Clock.fixed(ZonedDateTime.now().withHour(8).withMinute(0).toInstant(), ZoneId.systemDefault()) }
        }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
