package talnolor

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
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
 * dialog with a reminder, its minutes set on the push center's reminder settings, gets its local alerts; the departure
 * alarm's notification is snoozed by its action; the details' push menu deletes the reminder and its alarms.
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

        // the details' Save asks how; saved with a reminder, its minutes still off: the alert button shows it, no alarm yet
        touchQuickAction(app, details()!!.quickactions!!.saveButton!!)
        settle(150) { dialog()?.listView?.childCount ?: 0 > 0 }
        assertEquals(listOf("Save connection", "Save connection and remind me"), dialogRows())
        pickOnDialog("Save connection and remind me")
        settle(150) { pushButton().isSelected }
        assertTrue(details()!!.quickactions!!.saveButton!!.isSelected)
        assertTrue(pushButton().isSelected)
        assertEquals(emptyList<String>(), alarmTimes())

        // the push center's Reminders lists it; its row's first button opens its settings, each picker with its rows
        openFromDrawer(app, Push)
        settle(150) { nav().currentView is PushCenterMainScreen }
        pushCenterTab(app, "Alerts")
        fun list() = ((nav().currentView as PushCenterMainScreen).tabs.first { it.tag == "SUBSCRIPTIONS" }.talnolorView as NotificationFragment).subscriptionList
        settle(150) { texts(list()).containsAll(listOf("Reminders", "Westend", "Universität")) }
        // a finger on its row's head opens its buttons (unless open), one on the first
        fun openSettings() {
            val row = { id: Int -> list().findViewById<View>(id) }
            if (row(R.id.btn_subscr_messages)?.isShown == true) touch(app, row(R.id.btn_subscr_messages)) else touchAlertButton(app, row, R.id.btn_subscr_messages)
        }
        openSettings()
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
            "2 minutes before", "Reminder to check out", "5 minutes before", "Save", "Delete"), texts(settings()!!.requireView()))
        touch(app, settings()!!.requireView().findViewById(R.id.button_reminder_save))
        settle(150) { nav().currentView is PushCenterMainScreen }
        // kept: opened again, its minutes are shown; its alarms are the departure's (7:55) and the check-out's (8:15)
        openSettings()
        settle(150) { settings()?.view != null }
        assertEquals(listOf("5 minutes before", "5 minutes before", "2 minutes before", "5 minutes before"), texts(settings()!!.requireView()).filter { "before" in it })
        assertEquals(listOf("07:55", "08:15"), alarmTimes())

        // at 7:55 the departure alarm goes off as the system sends it: the notification names the trip's departure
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
        assertEquals(listOf("07:59", "08:15"), alarmTimes())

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
        assertEquals(emptyList<String>(), alarmTimes())
        settle(150) { dialog() == null }
        touchQuickAction(app, pushButton())
        settle(150) { dialog()?.listView?.childCount ?: 0 > 0 }
        assertTrue(dialogRows().toString(), "Set change reminder" in dialogRows() && "Delete reminders" !in dialogRows())
        assertEquals(emptyList<Throwable>(), thrown.thrown)
    }

    companion object {
        private var server: HciStandInServer? = null

        /** A timetable of its own: Bus 35 Westend - Hauptbahnhof (4 min) every 20 min, Tram 1 Hauptbahnhof - Universität (10 min) every 10 min. */
        @JvmStatic @BeforeClass fun startStandIn() {
            val timetable = Files.createTempFile("timetable", ".txt")
            Files.writeString(timetable, """
                STOP|100|Hauptbahnhof|52.520000|13.370000
                STOP|104|Universität|52.529000|13.405000
                STOP|110|Westend|52.518000|13.355000
                LINE|B35|Bus 35|8|110,100|4|06:00|22:00|20
                LINE|T1|Tram 1|4|100,104|10|05:00|23:00|10
                FARE|EUR|150|30|Einzelfahrschein
                """.trimIndent())
            server = StandIn.start(timetable)
        }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
