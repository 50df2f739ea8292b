package talnolor

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.spf.R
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
import org.robolectric.shadows.ShadowDialog
import standin.HciStandInServer

/**
 * Push subscriptions (job 14): a connection the planner found is subscribed on the subscription screen as the
 * connection details' push button opens it (PushAboFactory, the scope's PushAboViewModel, PushSubscribeFragment);
 * the stand-in server keeps the subscription, PushDatabase stores it, the push center (the drawer's entry) lists it,
 * and deleting it there removes it from both.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class PushSubscriptionTest {

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun connectionAlertIsKeptByTheServerStoredListedAndDeleted() {
        provideMessagingToken()
        val app = startApp()

        val (request, connection) = searchTomorrowsConnection(app.application)

        // the details' push button: the abo into the scope's view model, then the subscription screen; the user saves
        // and agrees to push messages
        scopedViewModelProvider(app, app, "pushTest")[PushAboViewModel::class.java]
            .loadAbo(PushAboFactory.createConnectionAbo(app, connection, request), false)
        val screen = PushSubscribeFragment.newInstance("pushTest", null)
        app.getNavigationBase()!!.showView(screen, null, 7)
        settle(150) { screen.view != null }
        screen.requireView().findViewById<Button>(de.talnolor.spf.R.id.push_interval_save)!!.performClick()
        fun agreement() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().firstOrNull { it.isShowing }
        settle(150) { agreement() != null }
        agreement()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(150) { app.getNavigationBase()!!.currentView !is PushSubscribeFragment } // saved, the screen goes back

        val onServer = server!!.subscriptions.values.single()
        assertEquals(PushRegistrationHandler.instance.getUserId(app), onServer["userId"])
        assertEquals(connection.reconstructionKey, (onServer["conSubscr"] as Map<*, *>)["ctxRecon"])
        val stored = runBlocking { PushRepository.instance.dao.singleAbos().first() }.map { it.subscription }
        assertEquals(listOf(onServer["subscrId"].toString()), stored.map { it.id })

        // the push center, opened by the drawer's entry, lists it: its subscriptions tab, the row of the connection
        openFromDrawer(app, Push)
        settle(150) { app.getNavigationBase()!!.currentView is PushCenterMainScreen }
        val center = app.getNavigationBase()!!.currentView as PushCenterMainScreen
        val list = center.tabs.first { it.tag == "SUBSCRIPTIONS" }.talnolorView as NotificationFragment
        settle(150) { list.subscriptionList.childCount > 0 }
        assertEquals(stored.map { it.id }, list.viewModel.singleAbos.value!!.map { it.subscription.id })
        assertTrue(texts(list.subscriptionList).toString(), texts(list.subscriptionList).containsAll(listOf("Westend", "Universität")))

        // its row, tapped, opens its buttons, each with its label (delete by the operator's switch); its delete button,
        // confirmed, deletes it: gone on the server and in the store
        AppSettings.instance.properties.properties.setProperty("PUSH_SUBSCRIPTIONS_SHOW_DELETE_BUTTON", "1")
        val row = { id: Int -> list.subscriptionList.findViewById<View>(id) }
        row(R.id.container_subscr).performClick()
        settle { row(R.id.btn_subscr_delete)?.isShown == true }
        assertEquals(listOf("Messages", "Details", "Alternatives", "Edit", "Delete"), listOf(R.id.btn_subscr_messages, R.id.btn_subscr_details, R.id.btn_subscr_alternatives,
            R.id.btn_subscr_edit, R.id.btn_subscr_delete).map { row(it) as Button }.filter { it.isShown }.map { it.text.toString() })
        row(R.id.btn_subscr_delete).performClick()
        settle(150) { agreement() != null }
        agreement()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(150) { list.viewModel.singleAbos.value!!.isEmpty() }
        assertEquals(emptyMap<String, Any>(), server!!.subscriptions)
        assertEquals(emptyList<Any>(), runBlocking { PushRepository.instance.dao.singleAbos().first() })
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
