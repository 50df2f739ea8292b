package de.talnolor.ticketing

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.TariffSearchActivity
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.app.menu.navigationactions.TicketWeb
import de.talnolor.tariff.TariffListAdapter
import de.talnolor.ticketing.payment.UnpaidPaymentService
import de.talnolor.ticketing.web.TicketStorage
import de.talnolor.ui.utils.ExpandBehaviour
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.HciStandInServer
import talnolor.Expandable
import talnolor.StandIn
import talnolor.TariffListScreen
import talnolor.TicketJavaScriptInterface
import talnolor.TicketWebFragment
import talnolor.settle
import talnolor.startApp
import talnolor.texts
import java.nio.file.Files
import java.nio.file.Paths

/**
 * Rules of ticketing: a tariff answer without fare sets lists no tariff, and the web shop's JavaScript
 * interface answers or drops what the page asks wrongly (an unknown payment service, a missing payload, a key that
 * would break out of the script, a ticket that is no HTML ticket); an expandable header (as the tariff filters') that
 * scrolling up shrank part way snaps collapsed when the scroll stops.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class TicketingRulesTest {

    private var server: HciStandInServer? = null

    @After
    fun stopStandIn() { server?.stop() }

    private fun grant() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)

    private fun listScreen(fm: FragmentManager): TariffListScreen? = fm.fragments.firstNotNullOfOrNull {
        it as? TariffListScreen ?: (it as Fragment).takeIf { f -> f.isAdded }?.let { f -> listScreen(f.childFragmentManager) }
    }

    @Test
    fun aTariffAnswerWithoutFareSetsListsNoTariff() {
        // the stand-in's data with a FARE record that names no ticket: its answers carry the total price alone
        val timetable = Files.createTempFile("timetable", ".txt")
        Files.writeString(timetable, Files.readString(Paths.get("stubs/hci/standin/timetable.txt"))
            .replace("FARE|EUR|150|30|Einzelfahrschein", "FARE|EUR|150|30"))
        server = StandIn.start(timetable)
        grant()
        val intent = Intent("de.talnolor.android.ACTION_TARIFFSEARCH")
            .putExtra("de.talnolor.android.EXTRA_TARIFF_FILTER", "sFltr=A%3D1%40O%3DWestend%40L%3D110&zFltr=A%3D1%40O%3DUniversit%C3%A4t%40L%3D104")
        val app = Robolectric.buildActivity(TariffSearchActivity::class.java, intent).setup().visible().get()
        // the screen starts its search as its view is made; the search is over when it stops loading
        settle { listScreen(app.supportFragmentManager)?.let { it.view != null && it.tariffScreenViewModel.tariffLoader.loading.value == false } == true }
        val list = listScreen(app.supportFragmentManager)!!.requireView()
            .findViewById<RecyclerView>(de.talnolor.spf.R.id.list_tariff_view)
        settle(20) { texts(list).isNotEmpty() }
        assertEquals(false, (list.adapter as TariffListAdapter).hasEntries)
        assertEquals(listOf(app.getString(de.talnolor.spf.R.string.haf_tariff_no_filter_results)), texts(list))
    }

    @Test
    fun theWebShopInterfaceAnswersOrDropsWhatThePageAsksWrongly() {
        server = StandIn.start()
        val app = startApp()
        val navigation = app.getNavigationBase()!!
        MainNavigationHandler(app).showStack(TicketWeb.tag)
        settle { navigation.currentView is TicketWebFragment }
        val webView = shadowOf((navigation.currentView as TicketWebFragment).webView)
        val shop = webView.getJavascriptInterface("WebViewTicketing") as TicketJavaScriptInterface

        // a payment service the app does not have: the page is told at once that the payment failed, its key kept
        // a literal even where it holds quotes
        shop.pay("o\"),steal(\"", "no-such-service", "token")
        settle { webView.lastLoadedUrl.startsWith("javascript:") }
        assertEquals("javascript:onPaymentResult(\"o\\\"),steal(\\\"\",false)", webView.lastLoadedUrl)
        shop.testPaymentAvailable("no-such-service", "order-5")
        settle { webView.lastLoadedUrl.contains("onPaymentTestResult") }
        assertEquals("javascript:onPaymentTestResult(\"no-such-service\",false)", webView.lastLoadedUrl)

        // a payment without payload is dropped: the page hears nothing
        shop.pay("order-6", UnpaidPaymentService.KEY, null)
        settle(20) { false }
        assertEquals("javascript:onPaymentTestResult(\"no-such-service\",false)", webView.lastLoadedUrl)

        // only HTML tickets are kept
        shop.setTicket("PDF", "<p>ticket</p>", "T-PDF", "Einzelfahrschein", "", "2,70", "2026-12-15T07:00:00Z",
            "2026-12-15T07:00:00Z", "2026-12-15T09:00:00Z")
        assertNull(TicketStorage.getInstance().findTicketById("T-PDF"))
    }

    @Test
    fun aHeaderShrunkByScrollingUpSnapsCollapsedWhenTheScrollStops() {
        val parent = CoordinatorLayout(RuntimeEnvironment.getApplication())
        val header = object : View(parent.context), Expandable {
            var current = 300
            override fun getCollapsedHeight() = 100
            override fun getExpandedHeight() = 300
            override fun getCurrentHeight() = current
            override fun setCurrentHeight(height: Int) { current = height }
            override fun expand() { current = 300 }
            override fun collapse() { current = 100 }
        }
        ExpandBehaviour().run {
            onNestedPreScroll(parent, header, header, 0, 50, IntArray(2), 0)
            onStopNestedScroll(parent, header, header, 0)
        }
        assertEquals(100, header.current)
    }
}
