package talnolor

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.app.menu.navigationactions.SavedConnections
import de.talnolor.navigation.NavigationService
import de.talnolor.spf.R
import de.talnolor.ui.history.view.HistoryItemView
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ConnectionView
import de.talnolor.ui.view.QuickActionButton
import de.talnolor.utils.DateTimeUtils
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
import org.robolectric.shadows.ShadowToast
import standin.HciStandInServer
import java.nio.file.Files
import java.time.Clock
import java.time.Duration
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Trip reminders (ReminderStore, AlertManager): a trip planned from the app's start and saved from its details' Save
 * dialog with a reminder, its minutes set on the reminder settings that open, gets its local alerts; the departure
 * alarm's notification is snoozed by its action; the details' push menu deletes the reminder and its alarms, and its
 * Set change reminder opens the settings of a new one (a toast once the trip has expired); each alarm of a trip with a
 * change sets the next.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class ReminderTest {
    @get:Rule val thrown = ThrownOnAnyThread()

    @After fun systemClock() = DateTimeUtils.setSystemClock()

    private fun at(hour: Int, minute: Int) = ZonedDateTime.now().with(LocalTime.of(hour, minute))

    @Test
    fun aReminderSavedFromTheDetailsSetsItsAlertsSnoozesAndIsDeleted() {
        provideMessagingToken()
        DateTimeUtils.setClock(Clock.fixed(at(7, 0).toInstant(), ZoneId.systemDefault()))
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).setComponentNameAndServiceForBindService(ComponentName(context, NavigationService::class.java),
            Robolectric.setupService(NavigationService::class.java).onBind(null))
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        fun alarmTimes() = alarms.scheduledAlarms.map { ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(it.triggerAtMs), ZoneId.systemDefault()).toLocalTime().toString() }.sorted()
        val app = startApp()
        fun nav() = app.getNavigationBase()!!
        fun details() = nav().currentView as? ConnectionDetailsScreen
        fun dialog() = shownDialog()
        fun dialogRows() = dialog()!!.listView.let { l -> (0 until l.childCount).map { texts(l.getChildAt(it)).joinToString(" ") } }

        // Westend - Universität at 8:00, by finger: Bus 35 to Hauptbahnhof (8:04), Tram 1 at 8:10 to Universität (8:20)
        pick(app, R.id.input_start, "Westend")
        pick(app, R.id.input_target, "Universität")
        pickTime(app, 8, 0)
        touchShown(app, app.findViewById<View>(R.id.button_search_default)!!)
        val first = { app.findViewById<RecyclerView>(R.id.list_connection)?.findViewById<ConnectionView>(R.id.haf_connection_view) }
        settle(150) { first()?.isShown == true }
        touch(app, first()!!)
        settle(150) { (details()?.connectionList?.childCount ?: 0) > 0 }
        val connection = details()!!.currentConnection()!!
        fun pushButton() = details()!!.requireView().findViewById<QuickActionButton>(R.id.button_push)!!

        // the details' Save asks how; saved with a reminder: the settings of a new reminder, each picker with its rows
        touchQuickAction(app, details()!!.quickactions!!.saveButton!!)
        settle(150) { dialog()?.listView?.childCount ?: 0 > 0 }
        assertEquals(listOf("Save connection", "Save connection and remind me"), dialogRows())
        pickOnDialog("Save connection and remind me")
        fun settings() = nav().currentView as? ReminderSettingsFragment
        settle(150) { settings()?.view != null }
        fun setting(button: Int, rows: List<String>, picked: String) {
            touch(app, settings()!!.requireView().findViewById(button))
            settle(150) { dialog()?.listView?.childCount ?: 0 > 0 }
            assertEquals(rows, dialogRows())
            pickOnDialog(picked)
        }
        setting(R.id.button_reminder_board, listOf("No reminder", "5 minutes before", "10 minutes before", "15 minutes before", "30 minutes before"), "5 minutes before")
        setting(R.id.button_reminder_change, listOf("No reminder", "5 minutes before", "10 minutes before", "15 minutes before", "30 minutes before"), "5 minutes before")
        setting(R.id.button_reminder_leave, listOf("No reminder", "2 minutes before", "5 minutes before", "10 minutes before"), "2 minutes before")
        setting(R.id.button_reminder_check_out, listOf("No reminder", "2 minutes before", "5 minutes before", "10 minutes before"), "5 minutes before")
        assertEquals(listOf("Reminder to board", "5 minutes before", "Reminder on changes", "5 minutes before", "Reminder to get off",
            "2 minutes before", "Reminder to check out", "5 minutes before", "Save"), texts(settings()!!.requireView()))
        // saved once the details' "Connection saved" over the button has gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        frames(app) { app.findViewById<View>(com.google.android.material.R.id.snackbar_text) == null }
        touch(app, settings()!!.requireView().findViewById(R.id.button_reminder_save))
        settle(150) { details() != null && pushButton().isSelected }
        assertTrue(details()!!.quickactions!!.saveButton!!.isSelected)
        // the push center's Reminders lists it; its row's first button opens its settings again, its minutes shown;
        // its alarms are the departure's (7:55) and the check-out's (8:15)
        openFromDrawer(app, Push)
        settle(150) { nav().currentView is PushCenterMainScreen }
        pushCenterTab(app, "Alerts")
        fun list() = ((nav().currentView as PushCenterMainScreen).tabs.first { it.tag == "SUBSCRIPTIONS" }.talnolorView as NotificationFragment).subscriptionList
        settle(150) { texts(list()).containsAll(listOf("Reminders", "Westend", "Universität")) }
        touchAlertButton(app, { id: Int -> list().findViewById<View>(id) }, R.id.btn_subscr_messages)
        settle(150) { settings()?.view != null }
        assertEquals(listOf("5 minutes before", "5 minutes before", "2 minutes before", "5 minutes before"), texts(settings()!!.requireView()).filter { "before" in it })
        assertEquals(listOf("07:55", "08:15"), alarmTimes())

        // at 7:55 the departure alarm goes off as the system sends it: the notification names the trip's departure, the
        // change's arrival alarm (7:59) is set
        DateTimeUtils.setClock(Clock.fixed(at(7, 55).toInstant(), ZoneId.systemDefault()))
        alarms.scheduledAlarms.minBy { it.triggerAtMs }.operation!!.send()
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        settle { notifications.allNotifications.isNotEmpty() }
        val notification = notifications.allNotifications.single()
        assertEquals("Bus 35: departure at 08:00 from Westend", notification.extras.getCharSequence("android.text").toString())
        // its Snooze, sent as the system does: the notification goes, the alarm comes again 4 minutes on, with its toast
        assertEquals("Snooze", notification.actions.single().title.toString())
        notification.actions.single().actionIntent.send()
        settle { notifications.allNotifications.isEmpty() }
        assertEquals(emptyList<Any>(), notifications.allNotifications)
        assertEquals("Snoozed for 4 minutes", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("07:59", "07:59", "08:15"), alarmTimes())

        // the saved trip's details again (the drawer's Saved connections, its row), an alert subscribed by the push button;
        // the button's menu then deletes the reminders: gone from the store, its alarms cancelled, a change reminder offered
        openFromDrawer(app, SavedConnections)
        fun saved() = (nav().currentView as? SavedConnectionsFragment)?.view?.let { allViews(it) }.orEmpty().filterIsInstance<HistoryItemView<*>>()
        settle(150) { saved().isNotEmpty() }
        touch(app, saved().single())
        settle(150) { (details()?.connectionList?.childCount ?: 0) > 0 }
        assertEquals(connection.reconstructionKey, details()!!.currentConnection()!!.reconstructionKey)
        touchQuickAction(app, pushButton(), image = true)
        settle(150) { (nav().currentView as? PushSubscribeFragment)?.view != null }
        touch(app, (nav().currentView as PushSubscribeFragment).requireView().findViewById(R.id.push_interval_save))
        settle(150) { dialog() != null }
        touch(dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE))
        settle(150) { details() != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        frames(app) { app.findViewById<View>(com.google.android.material.R.id.snackbar_text) == null }
        touchQuickAction(app, pushButton())
        settle(150) { dialog()?.listView?.childCount ?: 0 > 0 }
        assertTrue(dialogRows().toString(), "Delete reminders" in dialogRows())
        pickOnDialog("Delete reminders")
        settle(150) { ReminderStore.getInstance(context).getAll().isEmpty() }
        assertEquals(emptyList<Reminder>(), ReminderStore.getInstance(context).getAll())
        // but the snoozed notification's (no stop alarm of the alert once gone off): it comes at 7:59 as asked
        assertEquals(listOf("07:59"), alarmTimes())
        DateTimeUtils.setClock(Clock.fixed(at(7, 59).toInstant(), ZoneId.systemDefault()))
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        settle { notifications.allNotifications.isNotEmpty() }
        assertEquals(emptyList<String>(), alarmTimes())
        settle(150) { dialog() == null }
        touchQuickAction(app, pushButton())
        settle(150) { dialog()?.listView?.childCount ?: 0 > 0 }
        assertTrue(dialogRows().toString(), "Set change reminder" in dialogRows() && "Delete reminders" !in dialogRows())
        // which opens the settings of a new reminder; once the trip has expired, a toast tells so
        pickOnDialog("Set change reminder")
        settle(150) { settings()?.view != null }
        assertEquals(4, texts(settings()!!.requireView()).count { it == "No reminder" })
        app.onBackPressedDispatcher.onBackPressed()
        settle(150) { details() != null && dialog() == null }
        DateTimeUtils.setClock(Clock.fixed(at(10, 30).toInstant(), ZoneId.systemDefault()))
        touchQuickAction(app, pushButton())
        settle(150) { dialog()?.listView?.childCount ?: 0 > 0 }
        pickOnDialog("Set change reminder")
        assertEquals(app.getString(R.string.haf_navigation_reminder_expiration_message), ShadowToast.getTextOfLatestToast())

        // a trip with a change, Kirchweg 11:43 (Bus 62 to Mühlenplatz 11:50, Tram 9 at 11:53 to Seeufer 12:05), saved with a
        // reminder: board 10, changes 5, get off 5, check out 2 minutes before; then the one at 12:43 (Seeufer 13:05) with get
        // off 2, check out 10, whose check-out alarm comes before the get-off's
        for ((hour, minutes, alarmsInTurn) in listOf(
                Triple(11, listOf(10, 5, 5, 2), listOf(listOf("11:33", "12:03"), listOf("11:45", "12:03"), listOf("11:48", "12:03"), listOf("12:00", "12:03"), listOf("12:03"), listOf())),
                Triple(12, listOf(10, 5, 2, 10), listOf(listOf("12:33", "12:55"), listOf("12:45", "12:55"), listOf("12:48", "12:55"), listOf("12:55", "13:03"), listOf("13:03"), listOf())))) {
            DateTimeUtils.setClock(Clock.fixed(at(10, 30).toInstant(), ZoneId.systemDefault()))
            openFromDrawer(app, ConnectionSearch)
            pick(app, R.id.input_start, "Kirchweg")
            pick(app, R.id.input_target, "Seeufer")
            pickTime(app, hour, 43)
            touchShown(app, app.findViewById<View>(R.id.button_search_default)!!)
            settle(150) { first()?.isShown == true && "Kirchweg" in texts(first()!!) && texts(first()!!).any { "$hour:43" in it } }
            touch(app, first()!!)
            settle(150) { (details()?.connectionList?.childCount ?: 0) > 0 }
            touchQuickAction(app, details()!!.quickactions!!.saveButton!!)
            pickOnDialog("Save connection and remind me")
            settle(150) { settings()?.view != null }
            for ((button, picked) in listOf(R.id.button_reminder_board, R.id.button_reminder_change, R.id.button_reminder_leave,
                    R.id.button_reminder_check_out).zip(minutes)) {
                touch(app, settings()!!.requireView().findViewById(button))
                pickOnDialog("$picked minutes before")
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            frames(app) { app.findViewById<View>(com.google.android.material.R.id.snackbar_text) == null }
            touch(app, settings()!!.requireView().findViewById(R.id.button_reminder_save))
            settle(150) { details() != null && alarmTimes().isNotEmpty() }
            assertEquals(alarmsInTurn.first(), alarmTimes())
            // each alarm goes off as the system sends it at its time; each stop's sets the next stop's, the check-out's none
            for (next in alarmsInTurn.drop(1)) {
                val alarm = alarms.peekNextScheduledAlarm()!!
                DateTimeUtils.setClock(Clock.fixed(java.time.Instant.ofEpochMilli(alarm.triggerAtMs), ZoneId.systemDefault()))
                alarms.fireAlarm(alarm)
                settle { alarmTimes() == next }
                assertEquals(next, alarmTimes())
            }
        }
        assertEquals(setOf("Bus 35: departure at 08:00 from Westend", "Bus 62: departure at 11:43 from Kirchweg", "Bus 62: arrival at 11:50 at Mühlenplatz", "Tram 9: departure at 11:53 from Mühlenplatz",
            "Tram 9: arrival at 12:05 at Seeufer", "Arrival in 2 min – please remember to check out.", "Bus 62: departure at 12:43 from Kirchweg", "Bus 62: arrival at 12:50 at Mühlenplatz",
            "Tram 9: departure at 12:53 from Mühlenplatz", "Arrival in 10 min – please remember to check out.", "Tram 9: arrival at 13:05 at Seeufer"),
            notifications.allNotifications.map { it.extras.getCharSequence("android.text").toString() }.toSet())
        assertEquals(emptyList<Throwable>(), thrown.thrown)
    }

    companion object {
        private var server: HciStandInServer? = null

        /**
         * A timetable of its own: Bus 35 Westend - Hauptbahnhof (4 min) every 20 min, Tram 1 Hauptbahnhof - Universität (10 min)
         * every 10 min; Bus 62 Kirchweg - Mühlenplatz (7 min) every 20 min, Tram 9 Mühlenplatz - Seeufer (12 min) every 10 min.
         */
        @JvmStatic @BeforeClass fun startStandIn() {
            val timetable = Files.createTempFile("timetable", ".txt")
            Files.writeString(timetable, """
                STOP|100|Hauptbahnhof|52.520000|13.370000
                STOP|104|Universität|52.529000|13.405000
                STOP|110|Westend|52.518000|13.355000
                STOP|120|Kirchweg|52.510000|13.340000
                STOP|121|Mühlenplatz|52.512000|13.350000
                STOP|122|Seeufer|52.505000|13.365000
                LINE|B35|Bus 35|8|110,100|4|06:00|22:00|20
                LINE|T1|Tram 1|4|100,104|10|05:00|23:00|10
                LINE|B62|Bus 62|8|120,121|7|06:03|22:03|20
                LINE|T9|Tram 9|4|121,122|12|05:03|23:03|10
                FARE|EUR|150|30|Einzelfahrschein
                """.trimIndent())
            server = StandIn.start(timetable)
        }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
