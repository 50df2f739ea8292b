package talnolor

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewConfiguration
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import de.talnolor.app.menu.navigationactions.Push
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.ui.view.QuickActionButton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.HciStandInServer
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Push subscriptions: a connection the planner found is subscribed by its details' push button (AboLoader
 * finds no alert; SubscribeRunnable hands PushAboFactory's abo to the scope's PushAboViewModel and opens
 * PushSubscribeFragment, its delay picked on its button and saved by a finger on its Save); the stand-in server keeps
 * the subscription, PushDatabase stores it, the button then offers the alert's menu, whose commuter alert
 * (ConnectionMenuTask, for a connection the server marks subscribable) is saved too, the push center from the drawer
 * lists the connection alert, its row's Messages opens the alert's own screen (PushAboFragment: no message, then its line's
 * news after a pull on the Messages tab), its Details the connection's details, and deleting it there removes it from both.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class PushSubscriptionTest {

    @Test
    fun connectionAlertIsKeptByTheServerStoredListedAndDeleted() {
        provideMessagingToken()
        // a link opens the planner with tomorrow's 7:55 from Westend (L=110) to Universität (L=104); searched, the first
        // row (8:00, Bus 35 and Tram 1) opens its details
        val date = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("d.M.yy"))
        val link = Uri.parse("https://127.0.0.1/?context=TP&ulVersion=1&SID=A%3D1%40L%3D110%40&ZID=A%3D1%40L%3D104%40&date=$date&time=07:55")
        val app = startApp(Intent(Intent.ACTION_VIEW, link)) {
            it.getNavigationBase()?.currentView is ConnectionRequestScreen && ConnectionRequestHolder.get().target != null
        }
        fun nav() = app.getNavigationBase()!!
        touchShown(app, app.findViewById(R.id.button_search_default)!!)
        fun firstRow() = app.findViewById<RecyclerView>(R.id.list_connection)?.findViewById<View>(R.id.haf_connection_view)
        settle(150) { firstRow() != null }
        touch(app, firstRow()!!)
        settle(150) { (nav().currentView as? ConnectionDetailsScreen)?.currentConnection() != null }
        val connection = (nav().currentView as ConnectionDetailsScreen).currentConnection()!!
        fun pushButton() = (nav().currentView as ConnectionDetailsScreen).requireView().findViewById<QuickActionButton>(R.id.button_push)!!

        // a finger on the image of the details' push button, no alert yet: the subscription screen, each of its texts
        // with its word; the user picks a delay of 15 minutes by the delay's button, saves by a finger on Save and agrees to
        // push messages
        touchQuickAction(app, pushButton(), image = true)
        settle(150) { (nav().currentView as? PushSubscribeFragment)?.view != null }
        val subscribe = (nav().currentView as PushSubscribeFragment).requireView()
        assertEquals(listOf("Westend – Universität", "Alert before departure", "5 minutes", "Alert from a delay of", "5 minutes", "Repeat on", "Once",
            "Alerts are a service without guarantee.", "Alerts arrive only while your device is online.", "Save", "Delete"), texts(subscribe))
        fun dialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }
        fun dialogRow(i: Int) = dialog()?.listView?.let { it.getChildAt(i - it.firstVisiblePosition) }
        touch(app, subscribe.findViewById(R.id.push_subscribe_delay))
        settle(150) { dialogRow(2) != null }
        touch(dialogRow(2)!!)
        // a list clicks its row as the row's pressed state ends, that long after the finger lifts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration().toLong()))
        settle { texts(subscribe)[4] == "15 minutes" }
        assertEquals("15 minutes", texts(subscribe)[4])
        touch(app, subscribe.findViewById(R.id.push_interval_save))
        settle(150) { dialog() != null }
        touch(dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE))
        settle(150) { nav().currentView is ConnectionDetailsScreen } // saved, the screen goes back

        val onServer = server!!.subscriptions.values.single()
        assertEquals(PushRegistrationHandler.instance.getUserId(app), onServer["userId"])
        assertEquals(connection.reconstructionKey, (onServer["conSubscr"] as Map<*, *>)["ctxRecon"])
        val stored = runBlocking { PushRepository.instance.dao.singleAbos().first() }.map { it.subscription }
        assertEquals(listOf(onServer["subscrId"].toString()), stored.map { it.id })
        assertEquals(listOf(5, 15), stored.single().run { listOf(notifyLeadTime, notifyInitialDelay) })

        // tapped again once the snackbar over it has gone, the button offers what there is for the alert: delete it, its
        // settings, a commuter alert (the server's connection can be subscribed), its messages; and a change reminder
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        frames(app) { app.findViewById<View>(com.google.android.material.R.id.snackbar_text) == null }
        touchQuickAction(app, pushButton())
        settle(150) { dialog()?.listView != null }
        val menu = dialog()!!.listView.adapter
        assertEquals(listOf(R.string.haf_pushdialog_delete_connection_alert, R.string.haf_pushdialog_individual_alert_settings,
            R.string.haf_pushdialog_set_commuter_alert).map { app.getString(it) } + (app.getString(R.string.haf_pushdialog_show_messages) + " [0]") +
            app.getString(R.string.haf_pushdialog_set_change_reminder),
            (0 until menu.count).map { menu.getItem(it).toString() })
        // the commuter alert: its screen for the connection's relation from its time, saved; the server keeps it too
        settle(150) { dialogRow(2) != null }
        touch(dialogRow(2)!!)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration().toLong()))
        settle(150) { (nav().currentView as? PushIntervalFragment)?.view != null }
        val interval = (nav().currentView as PushIntervalFragment).requireView()
        assertEquals(listOf("Westend – Universität", "An interval alert covers at most 120 minutes.", "Repeat on", "Mon–Fri",
            "Alerts from", "8:00 AM", "Alerts until", "9:00 AM", "Save", "Delete"), texts(interval))
        touch(app, interval.findViewById(R.id.push_interval_save))
        settle(150) { nav().currentView is ConnectionDetailsScreen && server!!.subscriptions.size == 2 }
        val commuter = server!!.subscriptions.values.mapNotNull { it["intvlSubscr"] as Map<*, *>? }.single()
        assertEquals(listOf("Westend", "Universität", "080000"), listOf((commuter["depLoc"] as Map<*, *>)["name"],
            (commuter["arrLoc"] as Map<*, *>)["name"], commuter["time"]))
        assertEquals(1, runBlocking { PushRepository.instance.dao.intervalAbos().first() }.size)

        // the push center, opened by the drawer's entry, lists it: its subscriptions tab, the row of the connection
        openFromDrawer(app, Push)
        settle(150) { app.getNavigationBase()!!.currentView is PushCenterMainScreen }
        fun list() = (nav().currentView as PushCenterMainScreen).tabs.first { it.tag == "SUBSCRIPTIONS" }.talnolorView as NotificationFragment
        settle(150) { list().subscriptionList.childCount > 0 }
        assertEquals(stored.map { it.id }, list().viewModel.singleAbos.value!!.map { it.subscription.id })
        assertTrue(texts(list().subscriptionList).toString(), texts(list().subscriptionList).containsAll(listOf("Westend", "Universität")))

        // a finger on its row's head opens its buttons; on Messages, the alert's own screen: its title, its info (the
        // departure), no message yet; on Details, the connection's details
        val row = { id: Int -> list().subscriptionList.findViewById<View>(id) }
        fun messages(): List<String> {
            touchAlertButton(app, row, R.id.btn_subscr_messages)
            settle(150) { (nav().currentView as? PushAboFragment)?.view != null }
            val screen = (nav().currentView as PushAboFragment).requireView()
            val history = screen.findViewById<RecyclerView>(R.id.list_push_history)
            settle { screen.findViewById<TextView>(R.id.text_push_abo_title).text.isNotEmpty() && (screen.findViewById<View>(R.id.text_push_history_empty).isShown || history.childCount > 0) }
            frames(app) { true }
            return (listOf(R.id.text_push_abo_title, R.id.text_push_abo_info, R.id.text_push_history_empty).map { screen.findViewById<TextView>(it) }.filter { it.isShown } +
                (0 until history.childCount).map { history.getChildAt(it).findViewById<TextView>(R.id.text_push_msg_main) }).map { it.text.toString() }
                .also { app.onBackPressedDispatcher.onBackPressed(); settle(150) { nav().currentView is PushCenterMainScreen } }
        }
        val departure = LocalDate.now().plusDays(1).atTime(8, 0).format(DateTimeFormatter.ofPattern("EEE, dd.MM.yyyy, h:mm a", Locale.US))
        assertEquals(listOf("Westend - Universität", departure, "No messages yet."), messages())
        touchAlertButton(app, row, R.id.btn_subscr_details)
        settle(150) { (nav().currentView as? ConnectionDetailsScreen)?.currentConnection() != null }
        assertEquals(connection.reconstructionKey, (nav().currentView as ConnectionDetailsScreen).currentConnection()!!.reconstructionKey)
        app.onBackPressedDispatcher.onBackPressed()
        settle(150) { nav().currentView is PushCenterMainScreen }
        // a pull on the Messages tab: the alert's screen lists Tram 1's news, newest first
        pullMessages(app)
        pushCenterTab(app, "Alerts")
        assertEquals(listOf("Westend - Universität", departure, "Zusätzliche Fahrten der Tram 1 bis Mitternacht.", "Die Bauarbeiten am Stadtpark sind beendet."), messages())

        // its buttons, each with its label; its delete button, confirmed, deletes it: gone on the server and in the store,
        // the commuter alert kept
        settle(150) { row(R.id.container_subscr)?.isShown == true }
        pushCenterLoaded(app)
        touch(app, row(R.id.container_subscr)!!)
        settle { row(R.id.btn_subscr_delete)?.isShown == true }
        frames(app) { true }
        assertEquals(listOf("Messages", "Details", "Alternatives", "Edit", "Delete"), listOf(R.id.btn_subscr_messages, R.id.btn_subscr_details, R.id.btn_subscr_alternatives,
            R.id.btn_subscr_edit, R.id.btn_subscr_delete).map { row(it) as Button }.filter { it.isShown }.map { it.text.toString() })
        touch(app, row(R.id.btn_subscr_delete))
        settle(150) { dialog() != null }
        touch(dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE))
        settle(150) { list().viewModel.singleAbos.value!!.isEmpty() }
        assertEquals(listOf(null), server!!.subscriptions.values.map { it["conSubscr"] })
        assertEquals(emptyList<Any>(), runBlocking { PushRepository.instance.dao.singleAbos().first() })
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
