package talnolor

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.utils.DateTimeUtils
import de.talnolor.widget.services.LegacyWidgetWorker
import de.talnolor.widget.services.TalnolorStationWidgetProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.time.ZonedDateTime

/**
 * The rules of live navigation and of the widget's update: the section navigated is the first that has not ended
 * at the start; the next stop's alarm follows the stops from section to section and the navigation ends after the
 * last; a navigated connection is the active one and replaces the alerts of the one before; a widget update that
 * cannot reach the server shows the error and its worker still succeeds, one when no trip runs says there is no result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class NavigationWidgetRulesTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun at(hour: Int, minute: Int) = ZonedDateTime.now().withHour(hour).withMinute(minute).withSecond(0).withNano(0)

    private fun clockAt(hour: Int, minute: Int) = at(hour, minute).let { DateTimeUtils.setClock(Clock.fixed(it.toInstant(), it.zone)) }

    private fun station(name: String) = Location(name = name, type = Location.TYPE_STATION)

    /** The stand-in's first connection from Westend to Universität at [hour]:[minute]: Bus 35 to Hauptbahnhof, Tram 1 on. */
    private fun connection(hour: Int, minute: Int): Pair<Connection, ConnectionRequest> {
        val request = ConnectionRequest(station("Westend"), station("Universität"), TalnolorDateTime(at(hour, minute)))
        val overview = OverviewViewModel(context)
        overview.eachRepository(false, ForSelectedGroupsAction(request))
        val state = runBlocking {
            withTimeout(30_000) { overview.config.searchRequest!!.getConnections().first { !it.isLoading && it.connectionData != null } }
        }
        return state.connectionData!!.getConnection(0) to request
    }

    private fun nextStopAlarm() = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        .last { shadowOf(it.operation).savedIntent.action == "de.talnolor.android.action.NEXT_STOP" }.triggerAtMs

    private fun nextStopReached(hour: Int, minute: Int) {
        clockAt(hour, minute)
        context.sendBroadcast(Intent("de.talnolor.android.action.NEXT_STOP"))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun resetClock() = DateTimeUtils.setSystemClock()

    @Test
    fun theSectionNavigatedIsTheFirstNotEndedAtTheStart() {
        val (con, request) = connection(8, 0) // Bus 35 8:00-8:04, Tram 1 8:10-8:20
        fun started(hour: Int, minute: Int) = NavigationBridge(context, null, null).apply { clockAt(hour, minute); start(con, request) }
        assertEquals(0, started(7, 50).sectionIndex)
        assertEquals(0, started(8, 2).sectionIndex)
        assertEquals(1, started(8, 7).sectionIndex) // changing at Hauptbahnhof: the tram is next
        started(8, 30).let { assertEquals(1, it.sectionIndex); assertFalse(it.hasNextSection()) }
    }

    @Test
    fun theNextStopsAlarmFollowsTheStopsAndTheNavigationEndsAfterTheLast() {
        val (con, request) = connection(8, 0)
        clockAt(8, 2)
        val navigator = NavigationBridge(context, null, null).apply { start(con, request) }
        assertEquals(at(8, 4).toInstant().toEpochMilli(), nextStopAlarm()) // the bus reaches Hauptbahnhof

        nextStopReached(8, 5) // the bus has arrived: the tram, leaving Hauptbahnhof at 8:10
        assertEquals(1, navigator.sectionIndex)
        assertEquals(at(8, 10).toInstant().toEpochMilli(), nextStopAlarm())
        nextStopReached(8, 10) // Marktplatz at 8:12
        assertEquals(at(8, 12).toInstant().toEpochMilli(), nextStopAlarm())

        nextStopReached(8, 21) // past Universität, the last stop
        assertFalse(navigator.navigating)
    }

    @Test
    fun aNavigatedConnectionIsTheActiveOneAndReplacesTheAlertsOfTheOneBefore() {
        AppSettings.instance.properties.properties.setProperty("NAVIGATION_WITH_AUTO_REMINDERS", "1")
        val manager = ActiveConnectionManager(context)
        val store = ReminderStore.getInstance(context)
        val (first, firstRequest) = connection(8, 0)
        val (later, laterRequest) = connection(9, 0)

        manager.updateActiveConnection(first, firstRequest)
        assertEquals(first, History.getActiveConnectionRepository().item.data)
        assertEquals(listOf(first.checksum), store.getAll().filter { it.type == Reminder.Type.ACTIVE_CONNECTION_ALERT }.map { it.connection?.checksum })

        manager.updateActiveConnection(later, laterRequest)
        assertEquals(later, History.getActiveConnectionRepository().item.data)
        assertEquals(listOf(later.checksum), store.getAll().filter { it.type == Reminder.Type.ACTIVE_CONNECTION_ALERT }.map { it.connection?.checksum })
        AppSettings.instance.properties.properties.remove("NAVIGATION_WITH_AUTO_REMINDERS")
    }

    @Test
    fun aWidgetUpdateThatCannotReachTheServerShowsTheErrorAndItsWorkerSucceeds() {
        val widgets = AppWidgetManager.getInstance(context)
        val id = rathausStationWidget()

        server?.stop()
        try {
            val work = updateByWorker(id)
            assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfosByTag(LegacyWidgetWorker::class.java.name).get().single().state)
        } finally {
            server = StandIn.start()
        }
        val view = shadowOf(widgets).getViewFor(id)
        assertEquals("Rathaus", view.findViewById<TextView>(de.talnolor.android.R.id.widget_top_location).text.toString())
        val error = view.findViewById<TextView>(de.talnolor.android.R.id.widget_default_text).text.toString()
        assertTrue(error, error.isNotBlank() && error != context.getString(de.talnolor.spf.R.string.haf_no_result))
    }

    @Test
    fun aWidgetUpdatedWhenNoTripRunsSaysThereIsNoResult() {
        // a station widget for Rathaus updated at 02:00, when no trip runs: it says so instead of showing blank rows
        val widgets = AppWidgetManager.getInstance(context)
        val id = rathausStationWidget()
        clockAt(2, 0)
        updateByWorker(id)
        val text = shadowOf(widgets).getViewFor(id).findViewById<TextView>(de.talnolor.android.R.id.widget_default_text).text.toString()
        assertEquals(context.getString(de.talnolor.spf.R.string.haf_no_result), text)
    }

    /** A station widget set up for Rathaus, as its configuration stores it, with a test WorkManager to update it. */
    private fun rathausStationWidget(): Int {
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(TalnolorStationWidgetProvider::class.java, de.talnolor.android.R.layout.haf_widget_station_table)
        LocationConverter.openPrefsStorage("widgetdata").putString(id.toString(), RequestOptions().apply { start = station("Rathaus") }.serialize(0))
        return id
    }

    /** The widget's update enqueued as the app does, and run until its worker has finished. */
    private fun updateByWorker(id: Int): WorkManager {
        LegacyWidgetWorker.enqueueWidgetUpdate(context, id, false)
        val work = WorkManager.getInstance(context)
        settle(150) { work.getWorkInfosByTag(LegacyWidgetWorker::class.java.name).get().let { it.isNotEmpty() && it.all { w -> w.state.isFinished } } }
        return work
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
