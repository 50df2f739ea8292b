package talnolor

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.WorkManager
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.main.TalnolorApp
import de.talnolor.widget.services.LegacyWidgetWorker
import de.talnolor.widget.services.TalnolorStationWidgetProvider
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.HciStandInServer
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.Instant
import java.util.TimeZone

/**
 * The home-screen widget (job 18): a station widget is placed, the launcher opens its configuration in the app
 * (ACTION_APPWIDGET_CONFIGURE -> WidgetSetupFragment), the user picks a stop from the station history, and the
 * update that LegacyWidgetWorker runs through WorkManager puts the stop's next departures from the stand-in server
 * into the widget's RemoteViews.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class WidgetTest {
    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text && v.isShown -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun configuredStationWidgetShowsTheNextDeparturesOfItsStop() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // WorkManager of work-testing (runs enqueued work at once) in place of the one the app started with
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val widgets = AppWidgetManager.getInstance(context)
        val id = shadowOf(widgets).createWidget(TalnolorStationWidgetProvider::class.java, de.talnolor.android.R.layout.haf_widget_station_table)
        History.add(Location("Rathaus", Location.TYPE_STATION)) // a stop looked up in the app before

        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.POST_NOTIFICATIONS)
        val asked = LocalTime.now().withSecond(0).withNano(0)
        val configure = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(context, TalnolorApp::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val app = Robolectric.buildActivity(TalnolorApp::class.java, configure).setup().visible().get()
        settle(150) { find(app.window.decorView, "Rathaus") != null }
        var row = find(app.window.decorView, "Rathaus")!!
        while (!row.isClickable) row = row.parent as View
        row.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(app).resultCode)

        val work = WorkManager.getInstance(context)
        settle(150) { work.getWorkInfosByTag(LegacyWidgetWorker::class.java.name).get().let { it.isNotEmpty() && it.all { w -> w.state == WorkInfo.State.SUCCEEDED } } }
        val view = shadowOf(widgets).getViewFor(id)
        val rows = view.findViewById<ViewGroup>(de.talnolor.android.R.id.widget_member_layout)
        val shown = (0 until rows.childCount).map { rows.getChildAt(it) }.map { r ->
            listOf(de.talnolor.android.R.id.widget_name, de.talnolor.android.R.id.widget_direction, de.talnolor.android.R.id.widget_update)
                .map { r.findViewById<TextView>(it)!!.text.toString().trim() }
        }.filter { it[0].isNotEmpty() }
        assertEquals("Rathaus", view.findViewById<TextView>(de.talnolor.android.R.id.widget_top_location)!!.text.toString())
        // Tram 1 passes Rathaus every 10 min each way, Bus 20 every 15 min: the next departures from now, in time order
        assertTrue(shown.toString(), shown.size >= 3)
        assertTrue(shown.toString(), shown.all { "${it[0]} ${it[1]}" in setOf("Tram 1 Nordbad", "Tram 1 Hauptbahnhof", "Bus 20 Zoo", "Bus 20 Lindenallee") })
        val times = shown.map { LocalTime.parse(it[2].substringAfterLast(" ")) }
        assertEquals(times.sorted(), times)
        assertTrue("$asked $shown", !times.first().isBefore(asked) && times.first().isBefore(asked.plusMinutes(11)))
    }

    companion object {
        private var server: HciStandInServer? = null

        private val zone = TimeZone.getDefault()

        /**
         * The widget asks for the departures from now on: the device's zone is one where it is about noon, inside
         * the stand-in's service hours (set before the app starts, as a device's zone is).
         */
        @JvmStatic @BeforeClass
        fun startStandIn() {
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - Instant.now().atZone(ZoneOffset.UTC).hour)))
            server = StandIn.start()
        }

        @JvmStatic @AfterClass
        fun stopStandIn() {
            server?.stop()
            TimeZone.setDefault(zone)
        }
    }
}
