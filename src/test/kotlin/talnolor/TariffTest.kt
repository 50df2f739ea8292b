package talnolor

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ConnectionView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.HciStandInServer

/**
 * Tariffs: the trip search asks for tariffs (HCI_CONFIG_TARIFF_ENABLED), the stand-in prices each connection
 * by the distance ridden (FARE record); a trip planned from the launcher start shows that fare in its overview row
 * (ConnectionTravelInfoView), and a finger on the "Show tariffs" button of its details lists it on the tariff list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class TariffTest {
    @Test
    fun eachConnectionShowsTheFareOfTheDistanceRiddenAndItsDetailsListIt() {
        val app = startApp { it.getNavigationBase()?.currentView != null }
        pick(app, R.id.input_start, "Westend")
        pick(app, R.id.input_target, "Universität")
        pickTime(app, 7, 55)
        // the planner scrolled to its search button, below the window once start and target are set
        val search = app.getNavigationBase()!!.currentView!!.requireView().findViewById<View>(R.id.button_search_default)
        search.requestRectangleOnScreen(Rect(0, 0, search.width, search.height), true)
        frames(app) { true }
        touch(app, search)
        val row = { app.findViewById<RecyclerView>(R.id.list_connection)?.findViewById<ConnectionView>(R.id.haf_connection_view) }
        settle(150) { row()?.isShown == true }
        // Bus 35 Westend - Hauptbahnhof and Tram 1 on to Universität: 3.6 km, base fare 1.50 and 0.30 for each started km
        assertTrue(texts(row()!!).toString(), "€2.70" in texts(row()!!))

        touch(app, row()!!)
        settle(150) { (app.getNavigationBase()?.currentView as? ConnectionDetailsScreen)?.connectionList?.childCount ?: 0 > 0 }
        val show = app.findViewById<TextView>(R.id.button_show_tariff_list)
        show.requestRectangleOnScreen(Rect(0, 0, show.width, show.height), true)
        settle { show.getGlobalVisibleRect(Rect()) }
        assertEquals("Show tariffs", show.text.toString())
        touch(app, show)
        settle { (app.getNavigationBase()?.currentView as? TariffListScreen)?.view?.let { texts(it).contains("€2.70") } == true }
        assertEquals(listOf("Einzelfahrschein", "€2.70"),
            texts(app.getNavigationBase()!!.currentView!!.requireView()).filter { it == "Einzelfahrschein" || it.contains("€") })
    }

    companion object {
        private var server: HciStandInServer? = null

        @JvmStatic @BeforeClass
        fun startStandIn() { server = StandIn.start() }

        @JvmStatic @AfterClass
        fun stopStandIn() { server?.stop() }
    }
}
