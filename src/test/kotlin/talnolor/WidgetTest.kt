package talnolor

import android.app.Activity
import android.app.AlarmManager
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
import de.talnolor.widget.services.TalnolorConnectionWidgetProvider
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
import org.robolectric.util.ReflectionHelpers
import standin.HciStandInServer
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.Instant
import java.util.TimeZone

/**
 * The home-screen widget: a station widget is placed, the launcher opens its configuration in the app
 * (ACTION_APPWIDGET_CONFIGURE -> WidgetSetupFragment), the user picks a stop from the station history, and the
 * update that LegacyWidgetWorker runs through WorkManager puts the stop's next departures from the stand-in server
 * into the widget's RemoteViews. A second widget is configured with a trip planned before, from the configuration's
 * Connections tab; its update shows the trip's next connections with their lines.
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
        touch(app, row)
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

        // a second widget, for a trip planned in the app before: its configuration's Connections tab, the trip's row
        History.add(ConnectionRequest(Location("Westend", Location.TYPE_STATION), Location("Universität", Location.TYPE_STATION), TalnolorDateTime()))
        val id2 = shadowOf(widgets).createWidget(TalnolorConnectionWidgetProvider::class.java, de.talnolor.android.R.layout.haf_widget_connection)
        val app2 = Robolectric.buildActivity(TalnolorApp::class.java, Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
            .setClass(context, TalnolorApp::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id2)).setup().visible().get()
        settle(150) { find(app2.window.decorView, "Connections") != null }
        var tab = find(app2.window.decorView, "Connections")!!
        while (!tab.isClickable) tab = tab.parent as View
        touch(app2, tab)
        settle(150) { find(app2.window.decorView, "Westend") != null }
        row = find(app2.window.decorView, "Westend")!!
        while (!row.isClickable) row = row.parent as View
        touch(app2, row)
        assertEquals(Activity.RESULT_OK, shadowOf(app2).resultCode)

        settle(150) { work.getWorkInfosByTag(LegacyWidgetWorker::class.java.name).get().let { it.size == 2 && it.all { w -> w.state == WorkInfo.State.SUCCEEDED } } }
        val view2 = shadowOf(widgets).getViewFor(id2)
        val rows2 = view2.findViewById<ViewGroup>(de.talnolor.android.R.id.widget_member_layout)
        // each trip: its start time and the lines of its sections
        val trips = (0 until rows2.childCount).map { rows2.getChildAt(it) }.map { r ->
            val sections = r.findViewById<ViewGroup>(de.talnolor.android.R.id.widget_conn_list)
            listOf(r.findViewById<TextView>(de.talnolor.android.R.id.widget_start_time).text.toString()) +
                (0 until sections.childCount).map { sections.getChildAt(it).findViewById<TextView>(de.talnolor.android.R.id.widget_train_name).text.toString() }
        }
        assertEquals("Westend\nUniversität", view2.findViewById<TextView>(de.talnolor.android.R.id.widget_top_location)!!.text.toString())
        // Bus 35 leaves Westend every 20 min, then Tram 1 from Hauptbahnhof (a row names its first line only): the next
        // trips from now, in time order
        assertTrue(trips.toString(), trips.size >= 2 && trips.all { it.drop(1) == listOf("Bus 35", "") })
        val starts = trips.map { LocalTime.parse(it[0]) }
        assertEquals(starts.sorted(), starts)
        assertTrue("$asked $trips", !starts.first().isBefore(asked) && starts.first().isBefore(asked.plusMinutes(21)))

        // the station widget removed from the home screen: the system forgets it, then tells its provider it is deleted
        // and, its last one, disabled; the connection widget's next update stays due and runs at its alarm
        ReflectionHelpers.getField<MutableMap<Int, *>>(shadowOf(widgets), "widgetInfos").remove(id)
        for (action in listOf(AppWidgetManager.ACTION_APPWIDGET_DELETED, AppWidgetManager.ACTION_APPWIDGET_DISABLED))
            context.sendBroadcast(Intent(action).setClass(context, TalnolorStationWidgetProvider::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        shadowOf(Looper.getMainLooper()).idle()
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        val due = alarms.scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.action == "widget.extra" }
        assertTrue("no widget update due: ${alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent }}", due != null)
        alarms.fireAlarm(due!!)
        settle(150) { work.getWorkInfosByTag(LegacyWidgetWorker::class.java.name).get().let { it.size == 3 && it.all { w -> w.state == WorkInfo.State.SUCCEEDED } } }
        assertEquals(3, work.getWorkInfosByTag(LegacyWidgetWorker::class.java.name).get().size)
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
