package de.talnolor.ticketing

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import de.talnolor.app.menu.navigationactions.TicketShop
import de.talnolor.app.menu.navigationactions.TicketWeb
import de.talnolor.main.TalnolorApp
import de.talnolor.spf.R
import de.talnolor.ticketing.payment.UnpaidPaymentService
import de.talnolor.ticketing.tickeos.MobileShopConnector
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.HciStandInServer
import java.net.URL
import talnolor.AppSettings
import talnolor.StandIn
import talnolor.TicketFragment
import talnolor.TicketJavaScriptInterface
import talnolor.TicketWebFragment
import talnolor.openFromDrawer
import talnolor.settle
import talnolor.startApp

/**
 * Ticketing: from the launcher start, the drawer's ticket entries, the drawer opened by its button. The ticket
 * shop (TicketShop, TICKETING_SYSTEM 2) hands over to the ticketing connector's ticket screen, which has no tickets;
 * a ticket the connector holds brings the tickets action (ShowTicketsMenuAction) into the options menu of a screen with
 * the default menu actions (the web shop), which shows it. The web shop (TicketWeb, its drawer row tapped) loads the
 * configured TICKETING_WEB_SHOP_URL in TicketWebFragment, where the stand-in serves the shop's page; a ticket chosen there asks through the JavaScript interface (WebViewTicketing.pay)
 * for a payment, which goes to the payment service, whose answer the page gets;
 * a ticket the page hands over (setTicket) opens on the ticket screen of the web shop's fetcher (HttpsTicketFetcher).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class TicketShopTest {

    private fun text(screen: Activity) = (screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text.toString()

    private fun start(): TalnolorApp {
        return startApp()
    }

    @After
    fun forgetTickets() = MobileShopConnector.clearValidTicketsForTest()

    @Test
    fun ticketShopShowsTheConnectorsTicketsAndTheMenuOpensAValidTicket() {
        val app = start()
        openFromDrawer(app, TicketShop)
        val shown = shadowOf(app).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(MobileShopConnector.TicketsScreen::class.java, shown).setup().get()
        assertEquals(AppSettings.instance.getInt("TICKETS_SHOW_SCREEN", 0), shown.getIntExtra("listType", -1))
        assertEquals("No tickets", text(screen))
        assertNull(shadowOf(app).optionsMenu.findItem(R.id.tickets_menu_item))

        // a ticket bought elsewhere (the test's own call): the options menu of the web shop (a screen with the default
        // menu actions, which the start page has not) offers it and shows it on the connector's screen; the starts so far
        // taken first (the drawer's start stays among them after nextStartedActivityForResult)
        shadowOf(app).clearNextStartedActivities()
        MobileShopConnector.addValidTicketForTest("T-17")
        openFromDrawer(app, TicketWeb)
        settle { shadowOf(app).optionsMenu.findItem(R.id.tickets_menu_item) != null }
        shadowOf(app).clickMenuItem(R.id.tickets_menu_item)
        // the ticket asked for (a screen started without one lists all valid tickets)
        val started = shadowOf(app).nextStartedActivity
        assertEquals("T-17", started?.getStringExtra(MobileShopConnector.TicketsScreen.EXTRA_TICKET))
        val ticket = Robolectric.buildActivity(MobileShopConnector.TicketsScreen::class.java, started).setup().get()
        assertEquals("T-17", text(ticket))
    }

    @Test
    fun webShopLoadsTheConfiguredPageAndItsPaymentEndsUnpaid() {
        val app = start()
        val navigation = app.getNavigationBase()!!
        // the drawer's web shop row (the ticket shop's row before it has the same title)
        openFromDrawer(app, TicketWeb)
        settle { navigation.currentView is TicketWebFragment }
        val webView = shadowOf((navigation.currentView as TicketWebFragment).webView)
        val page = Uri.parse(webView.lastLoadedUrl)
        assertEquals(AppSettings.instance.getString("TICKETING_WEB_SHOP_URL", ""), page.buildUpon().clearQuery().toString())
        assertEquals("android", page.getQueryParameter("appType"))

        // the page the stand-in serves there (Robolectric's WebView fetches nothing and runs no script): the FARE
        // record's ticket for each line at its fare, each a button whose buy(t) pays its order through the interface
        val html = URL(webView.lastLoadedUrl).readText()
        val tickets = Regex("<button ([^>]*)>([^<]*)</button>").findAll(html).map { it.groupValues }.toList()
        assertEquals(listOf("Einzelfahrschein Tram 1: Hauptbahnhof - Nordbad, 2,70 EUR", "Einzelfahrschein Bus 20: Lindenallee - Zoo, 2,40 EUR",
            "Einzelfahrschein Bus 35: Westend - Ostkreuz, 3,00 EUR"), tickets.map { it[2] })
        assertTrue(html.contains("function onPaymentResult(order, paid)"))
        // a ticket chosen: the page's buy(t) hands the interface the arguments its script names from the ticket's data
        val shop = webView.getJavascriptInterface("WebViewTicketing") as TicketJavaScriptInterface
        fun data(ticket: List<String>, name: String) = Regex("data-$name=\"([^\"]*)\"").find(ticket[1])!!.groupValues[1]
        val pay = Regex("WebViewTicketing\\.pay\\(([^)]*)\\)").find(html)!!.groupValues[1].split(",").map { it.trim().removePrefix("t.dataset.") }
        fun buy(ticket: List<String>) = pay.map { data(ticket, it) }.also { shop.pay(it[0], it[1], it[2]) }
        assertEquals(listOf(UnpaidPaymentService.KEY, "270 EUR"), buy(tickets[0]).drop(1))
        settle { webView.lastLoadedUrl.startsWith("javascript:") }
        assertEquals("javascript:onPaymentResult(\"${data(tickets[0], "order")}\",false)", webView.lastLoadedUrl)
        // an order the payment service accepts (the test's own call) is told paid
        val accepted = data(tickets[2], "order")
        UnpaidPaymentService.acceptOrderForTest(accepted)
        buy(tickets[2])
        settle { webView.lastLoadedUrl.contains(accepted) }
        assertEquals("javascript:onPaymentResult(\"$accepted\",true)", webView.lastLoadedUrl)
    }

    @Test
    fun aTicketTheWebShopHandsOverOpensOnTheTicketScreen() {
        val app = start()
        val navigation = app.getNavigationBase()!!
        openFromDrawer(app, TicketWeb)
        settle { navigation.currentView is TicketWebFragment }
        val shop = shadowOf((navigation.currentView as TicketWebFragment).webView)
            .getJavascriptInterface("WebViewTicketing") as TicketJavaScriptInterface
        shop.setTicket("HTML", "<p>Einzelfahrschein Westend - Universität</p>", "T-9", "Einzelfahrschein", "", "2,70",
            "2026-12-15T07:00:00Z", "2026-12-15T07:00:00Z", "2026-12-15T09:00:00Z")
        shop.showEntitlement("T-9")
        settle { navigation.currentView is TicketFragment }
        val ticket = (navigation.currentView as TicketFragment).requireView().findViewById<WebView>(R.id.ticket_web_content)
        assertEquals("<p>Einzelfahrschein Westend - Universität</p>", shadowOf(ticket).lastLoadDataWithBaseURL.data)
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
