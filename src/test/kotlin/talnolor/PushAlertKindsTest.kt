package talnolor

import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.RemoteMessage
import de.talnolor.app.menu.navigationactions.OnTime
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.data.IntervalPushAbo
import de.talnolor.main.TalnolorApp
import de.talnolor.notification.messaging.PushMessagingService
import de.talnolor.spf.R
import de.talnolor.utils.DateTimeUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import standin.HciStandInServer
import de.talnolor.app.menu.navigationactions.StationTable as StationTableAction

/**
 * The push alerts other than a connection's, with their pause and show: a commuter (interval) alert set
 * up for a connection the planner found, changed in the push center (edit -> PushIntervalFragment -> SubscrUpdate), paused
 * for today by its notification's action (PushNotificationReceiver -> PauseSubscriptionWorker) and its connections
 * shown, paused, by the notification's other action (SHOW_CONNECTION_DETAILS -> PushCenterMainScreen -> PushAboActions.openDetails
 * -> ConnectionOverviewFragment), whose "Pause for today" switch resumes it and pauses it again; line alerts subscribed and unsubscribed on the on-time page the drawer opens (ENABLE_LINE_PUSH, LineWebViewScreen, the
 * stand-in's page), also when opened again, and with three commuter alerts besides, the push center's Messages tab pulled
 * once listing every alert's messages (PushSync, PushHistoryViewModel); a
 * train's journey alert set up by the push button of its journey details (RefreshFragment, AboBoardingFragment,
 * PushSubscribeFragment), listed in the push center's journey section and deleted by its row's delete button. The stand-in
 * server keeps each state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class PushAlertKindsTest {

    private lateinit var controller: ActivityController<TalnolorApp>
    private lateinit var app: TalnolorApp

    private fun start() {
        server!!.subscriptions.clear() // the server runs for the class: each test begins with no subscription
        provideMessagingToken()
        controller = startAppController()
        app = controller.get()
    }

    private fun nav() = app.getNavigationBase()!!

    @After fun systemClock() = DateTimeUtils.setSystemClock()

    private inline fun <reified T> TalnolorApp.screen() = supportFragmentManager.fragments.filterIsInstance<T>().singleOrNull()

    private fun agreement() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().firstOrNull { it.isShowing }

    private fun onServer(id: String) = server!!.subscriptions[id]!!

    private fun stored() = runBlocking { PushRepository.instance.dao.intervalAbos().first() }.map { it.subscription as IntervalPushAbo }

    @Test
    @Config(qualifiers = "h1400dp") // the overview's rows shown
    fun commuterAlertChangedInThePushCenterPausedByItsNotificationAndShownPaused() {
        // WorkManager of work-testing (runs enqueued work at once) in place of the one the app starts with
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
            Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        start()
        // tomorrow's 8:00 connection Westend - Universität, as the details' commuter alert button takes it
        saveCommuterAlert(app, westend, universitaet)
        val id = server!!.subscriptions.keys.single()
        val interval = onServer(id)["intvlSubscr"] as Map<*, *>
        assertEquals("Mondays to Fridays", "1111100", (interval["serviceDays"] as Map<*, *>)["selectedWeekdays"])
        assertEquals(listOf(id), stored().map { it.id })

        // the push center from the drawer: the alert's row, its edit button; Sundays added on the repeat button's dialog,
        // the end and the begin set on their time pickers, saved
        openFromDrawer(app, Push)
        settle(150) { nav().currentView is PushCenterMainScreen }
        val list = pushCenterTab(app, "Alerts") as NotificationFragment
        fun row(id: Int) = list.subscriptionList.findViewById<View>(id)
        settle(150) { row(R.id.container_subscr) != null }
        touchAlertButton(app, ::row, R.id.btn_subscr_edit)
        settle(150) { (nav().currentView as? PushIntervalFragment)?.view != null }
        val edit = nav().currentView!!.requireView()
        touch(app, edit.findViewById(R.id.push_interval_repeat))
        (ShadowDialog.getLatestDialog() as AlertDialog).apply { settle { listView.childCount > 6 }; touch(listView.getChildAt(6 - listView.firstVisiblePosition)); frames(app) { listView.isItemChecked(6) } }
            .getButton(DialogInterface.BUTTON_POSITIVE).let { touch(it) }
        fun pickTime(button: Int, hour: Int, minute: Int) {
            touch(app, edit.findViewById(button))
            (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(hour, minute) }.getButton(DialogInterface.BUTTON_POSITIVE).let { touch(it) }
            shadowOf(Looper.getMainLooper()).idle()
        }
        // the end at 10:45 first; the begin at 7:05 then moves the end to 9:05, the interval's 120 minutes at most
        pickTime(R.id.push_interval_end, 10, 45)
        pickTime(R.id.push_interval_begin, 7, 5)
        touch(app, edit.findViewById(R.id.push_interval_save))
        settle(150) { nav().currentView !is PushIntervalFragment }
        assertEquals(listOf(id), server!!.subscriptions.keys.toList())
        assertEquals(listOf("1111101", "070500", "120"), (onServer(id)["intvlSubscr"] as Map<*, *>).let {
            listOf((it["serviceDays"] as Map<*, *>)["selectedWeekdays"], it["time"], it["period"].toString()) })

        // a message of the alert, its "pause today" action: paused on the server and here
        var synced = false // the message's subscription brought up to date, as the push center hears it
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { synced = true }
        }, IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI"))
        val message = mapOf("appInfo" to "1", "type" to "3", "sid" to id, "title" to "Westend - Universität", "message" to "Bus 35 fällt aus")
        Robolectric.setupService(PushMessagingService::class.java)
            .onMessageReceived(RemoteMessage.Builder("push@talnolor").setData(message).build())
        settle(150) { synced }
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(notifications).getNotification(id.toInt())
        posted.actions[1].actionIntent.send()
        settle(150) { onServer(id)["status"] == "SNOOZED_TODAY" && stored().single().isPaused }
        assertEquals("SNOOZED_TODAY", onServer(id)["status"])
        assertTrue("paused until ${stored().single().pauseLimit}", stored().single().isPaused)

        // the message's "show" action, through the push center: the alert's overview, paused today, tomorrow's connections
        // from its 7:05 on
        posted.actions[0].actionIntent.send()
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        fun firstRow() = app.findViewById<RecyclerView>(R.id.list_connection)?.findViewById<View>(R.id.haf_connection_view)
        settle(150) { nav().currentView is ConnectionOverviewFragment && firstRow() != null }
        assertEquals(id, (nav().currentView as ConnectionOverviewFragment).aboId)
        settle { app.findViewById<SwitchMaterial>(R.id.switch_push_pause_today).isChecked }
        assertTrue("shown paused, labelled", app.findViewById<SwitchMaterial>(R.id.switch_push_pause_today).run { isShown && isChecked && text.toString() == "Pause for today" })
        assertEquals("7:20 AM 7:40 AM", listOf(R.id.stoptime_departure, R.id.stoptime_arrival)
            .joinToString(" ") { firstRow()!!.findViewById<TextView>(it).text })

        // the switch pressed: resumed with its toast, here and on the server, the overview's alert reloaded; pressed again
        // (asked of the reloaded alert only), paused again with its toast
        val pauseToday = app.findViewById<SwitchMaterial>(R.id.switch_push_pause_today)
        val overview = (nav().currentView as ConnectionOverviewFragment).overviewViewModel
        for ((paused, toast) in listOf(false to "Alerts resumed for today", true to "Alerts paused for today")) {
            touch(app, pauseToday)
            settle(150) { ShadowToast.getTextOfLatestToast() == toast && overview.pausedState.value == paused }
            assertEquals(listOf(toast, if (paused) "SNOOZED_TODAY" else "ACTIVE", paused, paused, paused), listOf(ShadowToast.getTextOfLatestToast(),
                onServer(id)["status"], stored().single().isPaused, overview.pausedState.value, pauseToday.isChecked))
        }
    }

    @Test
    fun lineAlertSubscribedOnTheOnTimePage() {
        start()
        // the push center's Messages tab pulled before any alert is set up: the app says so
        openFromDrawer(app, Push)
        settle(150) { nav().currentView is PushCenterMainScreen }
        assertEquals("Alerts are not set up on this device yet.", pullMessages(app).second)
        openFromDrawer(app, OnTime)
        settle(150) { (nav().currentView as? LineWebViewScreen)?.webView?.let { shadowOf(it).lastLoadedUrl } != null }
        var page = nav().currentView as LineWebViewScreen
        var web = shadowOf(page.webView)
        // the stand-in's page as the web view asks for it (Robolectric's WebView fetches nothing): posted with the
        // subscribed lines, none yet (no push messages agreed); each line with its news and the link of its alert
        fun html() = (URL(page.url).openConnection() as HttpURLConnection).run {
            page.postData?.let { doOutput = true; outputStream.write(it.toByteArray()) }
            inputStream.reader().readText()
        }
        fun lines() = Regex("<li id=\"line-[^>]*><h2>([^<]*)</h2>.*?<a class=\"push\" href=\"([^\"]*)\"").findAll(html()).map { it.groupValues.drop(1) }.toList()
        assertEquals(null, page.postData)
        assertEquals(listOf(listOf("Tram 1", "talnolor://subscribe?id=T1"), listOf("Bus 20", "talnolor://subscribe?id=B20"),
            listOf("Bus 35", "talnolor://subscribe?id=B35")), lines())
        assertTrue(html().contains("<li><b>2026-12-14 06:30 Umleitung Bus 20</b> Bus 20 hält wegen Bauarbeiten nicht am Theater.</li>"))
        // Bus 35's link tapped: the web view hands it to its client, push messages agreed in the dialog it asks, the alert
        // subscribed on the server and the page told
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(page.webView, lines()[2][1]))
        settle { agreement() != null }
        touch(agreement()!!.getButton(DialogInterface.BUTTON_POSITIVE))
        settle(150) { web.lastLoadedUrl.startsWith("javascript:") }
        assertEquals("javascript:RTWidget.setPushActive(\"B35\");", web.lastLoadedUrl)
        val line = server!!.subscriptions.values.mapNotNull { it["statSubscr"] as Map<*, *>? }.single()
        assertEquals("B35", ((line["jnyFltrL"] as List<*>).single() as Map<*, *>)["value"])
        // the page refreshed by its menu action: posted with the subscribed lines the server lists, Bus 35 marked
        val menu = shadowOf(app).optionsMenu
        shadowOf(app).clickMenuItem((0 until menu.size()).map { menu.getItem(it) }.single { it.title == app.getString(R.string.haf_refresh) }.itemId)
        settle(150) { page.postData != null }
        assertEquals("subscribedLines=B35", page.postData)
        assertEquals(listOf("Bus 35", "talnolor://unsubscribe?id=B35"), lines()[2])
        assertTrue(html().contains("<li id=\"line-B35\" class=\"subscribed\">"))
        // the push center; three commuter alerts saved besides the line's, for tomorrow's connections Westend - Universität
        // (Bus 35, Tram 1), Lindenallee - Zoo (Bus 20) and Westend - Hauptbahnhof (Bus 35)
        openFromDrawer(app, Push)
        settle(150) { nav().currentView is PushCenterMainScreen }
        saveCommuterAlert(app, westend, universitaet)
        saveCommuterAlert(app, stop("Lindenallee", 52515000, 13380000), stop("Zoo", 52532000, 13392000))
        saveCommuterAlert(app, westend, stop("Hauptbahnhof", 52520000, 13370000))
        // its Messages tab pulled once: the news of Tram 1 and of Bus 20, the lines with news two of the four alerts ride,
        // newest first; Bus 35 has none. Then the on-time page again
        val (messages, error) = pullMessages(app)
        fun listed() = (0 until messages.list.childCount).map { messages.list.getChildAt(it).findViewById<TextView>(R.id.text_push_msg_main).text.toString() }
        settle { listed().size == 3 }
        assertEquals(listOf(null, listOf("Zusätzliche Fahrten der Tram 1 bis Mitternacht.", "Die Bauarbeiten am Stadtpark sind beendet.",
            "Bus 20 hält wegen Bauarbeiten nicht am Theater.")), listOf(error, listed()))
        openFromDrawer(app, OnTime)
        settle(150) { (nav().currentView as? LineWebViewScreen)?.postData != null }
        page = nav().currentView as LineWebViewScreen
        web = shadowOf(page.webView)
        // its unsubscribe link tapped: removed on the server and the page told
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(page.webView, lines()[2][1]))
        settle(150) { web.lastLoadedUrl.contains("Inactive") }
        assertEquals("javascript:RTWidget.setPushInactive(\"B35\");", web.lastLoadedUrl)
        assertTrue(server!!.subscriptions.values.none { it["statSubscr"] != null })
        // push agreed, the page shown (it loads the lines once): Tram 1 and Bus 20 subscribed, Bus 20 unsubscribed on the
        // same page at the first tap; each switch told to the page
        fun lineAlerts() = server!!.subscriptions.values.mapNotNull { it["statSubscr"] as Map<*, *>? }
            .map { ((it["jnyFltrL"] as List<*>).single() as Map<*, *>)["value"] }.toSet()
        fun tap(link: String, script: String) {
            assertTrue(web.webViewClient.shouldOverrideUrlLoading(page.webView, "talnolor://$link"))
            settle(150) { web.lastLoadedUrl == "javascript:RTWidget.$script;" }
            assertEquals("javascript:RTWidget.$script;", web.lastLoadedUrl)
        }
        tap("subscribe?id=T1", "setPushActive(\"T1\")")
        tap("subscribe?id=B20", "setPushActive(\"B20\")")
        assertEquals(setOf("T1", "B20"), lineAlerts())
        tap("unsubscribe?id=B20", "setPushInactive(\"B20\")")
        assertEquals(setOf("T1"), lineAlerts())
        // left for the push center, On time opened again from the drawer: its page as it was left (Tram 1 switched on, Bus
        // 20 off), not loaded again; Tram 1 unsubscribed at the first tap
        openFromDrawer(app, Push)
        settle(150) { nav().currentView is PushCenterMainScreen }
        val shown = page.webView
        openFromDrawer(app, OnTime)
        settle(150) { (nav().currentView as? LineWebViewScreen)?.isResumed == true }
        assertEquals(listOf(page, shown, "javascript:RTWidget.setPushInactive(\"B20\");"), nav().currentView.let {
            listOf(it, (it as LineWebViewScreen).webView, shadowOf(it.webView).lastLoadedUrl) })
        tap("unsubscribe?id=T1", "setPushInactive(\"T1\")")
        assertEquals(emptySet<Any>(), lineAlerts())
    }

    @Test
    fun journeyAlertSetOnTheJourneyDetailsListedAndDeletedInThePushCenter() {
        pinClockToThisMinute()
        start()
        // the departure board of Rathaus (the drawer's Timetable), picked in the location search, tomorrow from 08:00 (the
        // picker's next day)
        openFromDrawer(app, StationTableAction)
        settle { app.screen<StationTableFragment>()?.isResumed == true }
        touch(app, app.screen<StationTableFragment>()!!.stationInput!!)
        settle { app.screen<LocationSearchFragment>()?.inputEditText?.isShown == true }
        val search = app.screen<LocationSearchFragment>()!!
        search.inputEditText!!.setText("Rathaus")
        val matches = search.rootView!!.findViewById<RecyclerView>(R.id.list_location_results)!!
        settle { matches.childCount > 0 }
        touch(app, matches.getChildAt(0))
        settle { app.screen<StationTableFragment>()?.isResumed == true }
        val request = app.screen<StationTableFragment>()!!
        touchShown(app, request.rootView!!.findViewById<View>(R.id.button_datetime)!!)
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        touch(picker.findViewById<View>(R.id.button_later)!!)
        picker.findViewById<TimePicker>(R.id.picker_time)!!.apply { hour = 8; minute = 0 }
        touch(picker.getButton(DialogInterface.BUTTON_POSITIVE))
        shadowOf(Looper.getMainLooper()).idle()
        touchShown(app, request.rootView!!.findViewById<View>(R.id.button_search_default)!!)
        settle { app.screen<StationTableResultScreen>()?.stationList?.let { it.childCount > 1 } == true }

        // the row of Bus 20 to Zoo (Lindenallee 08:00 - Zoo 08:13) opens its details, whose push button opens the
        // journey's alert from its first to its last stop
        touch(app, app.screen<StationTableResultScreen>()!!.stationList!!.getChildAt(1))
        settle { app.screen<JourneyDetailsScreen>()?.listScreen?.pushView?.isShown == true }
        val push = app.screen<JourneyDetailsScreen>()!!.listScreen!!.pushView!!
        assertEquals(listOf("Add journey alert"), texts(push))
        touch(app, push)
        settle { (nav().currentView as? AboBoardingFragment)?.view != null }
        val boarding = nav().currentView as AboBoardingFragment
        assertEquals(listOf("Bus 20", "Alerts from", "Lindenallee", "Alerts until", "Zoo", "Add journey alert"), texts(boarding.requireView()))
        // the alerts end at Theater, picked from the stops of the end button; subscribed, saved, push messages agreed
        touch(app, boarding.requireView().findViewById(R.id.abo_an_button))
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { settle { it.childCount > 2 }; touch(it.getChildAt(2 - it.firstVisiblePosition)) } // Schillerplatz, Rathaus, Theater, Zoo
        settle { "Theater" in texts(boarding.requireView()) }
        touch(app, boarding.requireView().findViewById(R.id.abo_button))
        settle { (nav().currentView as? PushSubscribeFragment)?.view != null }
        val subscribe = nav().currentView!!.requireView()
        assertEquals(listOf("Lindenallee – Theater", "Alert before departure", "5 minutes", "Alert from a delay of", "5 minutes", "Repeat on", "Once",
            "Alerts are a service without guarantee.", "Alerts arrive only while your device is online.", "Save", "Delete"), texts(subscribe))
        touch(app, subscribe.findViewById(R.id.push_interval_save))
        settle(150) { agreement() != null }
        touch(agreement()!!.getButton(DialogInterface.BUTTON_POSITIVE))
        settle(150) { server!!.subscriptions.isNotEmpty() && nav().currentView is JourneyDetailsScreen } // saved, back to the details
        val journey = onServer(server!!.subscriptions.keys.single())["jnySubscr"] as Map<*, *>
        assertEquals(listOf("Lindenallee", "080000", "Theater", "081000"), listOf((journey["dLoc"] as Map<*, *>)["name"],
            journey["dTime"], (journey["aLoc"] as Map<*, *>)["name"], journey["aTime"]))

        // the push center from the drawer: its journey section lists it; its row's delete button, confirmed, deletes it
        openFromDrawer(app, Push)
        settle(150) { nav().currentView is PushCenterMainScreen }
        val list = pushCenterTab(app, "Alerts") as NotificationFragment
        settle(150) { texts(list.subscriptionList).contains("Theater") }
        assertEquals(listOf("Journey alerts", "Lindenallee", "Theater"), texts(list.subscriptionList).take(3))
        // its Messages tab pulled: the data file's news of Bus 20, unread; tapped, the journey's details; back to the Alerts tab
        val (messages, error) = pullMessages(app)
        settle { messages.list.childCount > 0 }
        val rows = (0 until messages.list.childCount).map { messages.list.getChildAt(it) }
        assertEquals(listOf(null, listOf("Bus 20 hält wegen Bauarbeiten nicht am Theater.", true)), listOf(error) + rows.map {
            listOf(it.findViewById<TextView>(R.id.text_push_msg_main).text.toString(), it.findViewById<View>(R.id.text_push_msg_badge).isShown) })
        touch(app, rows[0])
        settle(150) { app.screen<JourneyDetailsScreen>()?.isResumed == true }
        app.onBackPressedDispatcher.onBackPressed()
        settle(150) { nav().currentView is PushCenterMainScreen }
        val alerts = (pushCenterTab(app, "Alerts") as NotificationFragment).subscriptionList
        touchAlertButton(app, { id -> (0 until alerts.childCount).map { alerts.getChildAt(it) }.firstOrNull { "Theater" in texts(it) }?.findViewById(id) }, R.id.btn_subscr_delete)
        settle(150) { agreement() != null }
        touch(agreement()!!.getButton(DialogInterface.BUTTON_POSITIVE))
        settle(150) { server!!.subscriptions.isEmpty() && runBlocking { PushRepository.instance.dao.journeyAbos().first() }.isEmpty() }
        assertEquals(emptyMap<String, Any>(), server!!.subscriptions)
        assertEquals(emptyList<Any>(), runBlocking { PushRepository.instance.dao.journeyAbos().first() })
        // the push center now empty, and its Messages tab without messages, say so
        fun shown(id: Int) = app.findViewById<TextView>(id)?.takeIf { it.isShown && it.getGlobalVisibleRect(Rect()) }?.text?.toString() // on the screen, with its height
        settle { shown(R.id.push_text_no_subscriptions) != null }
        assertEquals("You have no alerts yet.", shown(R.id.push_text_no_subscriptions))
        touch(app, app.findViewById<TabLayout>(R.id.tabs).run { (0 until tabCount).map { getTabAt(it)!! } }.single { it.text == "Messages" }.view)
        settle { shown(R.id.text_push_history_empty) != null }
        assertEquals("No messages yet.", shown(R.id.text_push_history_empty))
        // pulled without any alert: the sync ends without an error, still no message
        assertEquals(null, pullMessages(app).second)
        assertEquals("No messages yet.", shown(R.id.text_push_history_empty))
    }

    companion object {
        private val westend = stop("Westend", 52518000, 13355000)
        private val universitaet = stop("Universität", 52529000, 13405000)
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
