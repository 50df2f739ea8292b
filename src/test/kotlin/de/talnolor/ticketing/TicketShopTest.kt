package de.talnolor.ticketing

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.app.menu.navigationactions.TicketShop
import de.talnolor.app.menu.navigationactions.TicketWeb
import de.talnolor.main.TalnolorApp
import de.talnolor.spf.R
import de.talnolor.ticketing.payment.UnpaidPaymentService
import de.talnolor.ticketing.tickeos.MobileShopConnector
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import talnolor.AppSettings
import talnolor.TicketFragment
import talnolor.TicketJavaScriptInterface
import talnolor.TicketWebFragment
import talnolor.settle
import talnolor.startApp

/**
 * Ticketing (job 12): from the launcher start, the drawer's ticket entries (through MainNavigationHandler). The ticket
 * shop (TicketShop, TICKETING_SYSTEM 2) hands over to the ticketing connector's ticket screen, which has no tickets;
 * a ticket the connector holds brings the options menu's tickets action (ShowTicketsMenuAction), which shows it. The
 * web shop (TicketWeb) loads the configured TICKETING_WEB_SHOP_URL in TicketWebFragment, and a payment the page asks
 * for through the JavaScript interface (WebViewTicketing.pay) goes to the payment service, whose answer the page gets;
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
        MainNavigationHandler(app).showStack(TicketShop.tag)
        val shown = shadowOf(app).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(MobileShopConnector.TicketsScreen::class.java, shown).setup().get()
        assertEquals(AppSettings.instance.getInt("TICKETS_SHOW_SCREEN", 0), shown.getIntExtra("listType", -1))
        assertEquals("No tickets", text(screen))
        assertNull(shadowOf(app).optionsMenu.findItem(R.id.tickets_menu_item))

        // a ticket bought elsewhere (the test's own call): the options menu offers it and shows it on the connector's screen
        MobileShopConnector.addValidTicketForTest("T-17")
        app.invalidateOptionsMenu()
        settle { shadowOf(app).optionsMenu.findItem(R.id.tickets_menu_item) != null }
        shadowOf(app).clickMenuItem(R.id.tickets_menu_item)
        val ticket = Robolectric.buildActivity(MobileShopConnector.TicketsScreen::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
        assertEquals("T-17", text(ticket))
    }

    @Test
    fun webShopLoadsTheConfiguredPageAndItsPaymentEndsUnpaid() {
        val app = start()
        val navigation = app.getNavigationBase()!!
        MainNavigationHandler(app).showStack(TicketWeb.tag)
        settle { navigation.currentView is TicketWebFragment }
        val webView = shadowOf((navigation.currentView as TicketWebFragment).webView)
        val page = Uri.parse(webView.lastLoadedUrl)
        assertEquals(AppSettings.instance.getString("TICKETING_WEB_SHOP_URL", ""), page.buildUpon().clearQuery().toString())
        assertEquals("android", page.getQueryParameter("appType"))

        // the page's script pays an order through the interface; the payment service answers, the page is called back
        val shop = webView.getJavascriptInterface("WebViewTicketing") as TicketJavaScriptInterface
        shop.pay("order-1", UnpaidPaymentService.KEY, "token")
        settle { webView.lastLoadedUrl.startsWith("javascript:") }
        assertEquals("javascript:onPaymentResult(\"order-1\",false)", webView.lastLoadedUrl)
        UnpaidPaymentService.acceptOrderForTest("order-2")
        shop.pay("order-2", UnpaidPaymentService.KEY, "token")
        settle { webView.lastLoadedUrl.contains("order-2") }
        assertEquals("javascript:onPaymentResult(\"order-2\",true)", webView.lastLoadedUrl)
    }

    @Test
    fun aTicketTheWebShopHandsOverOpensOnTheTicketScreen() {
        val app = start()
        val navigation = app.getNavigationBase()!!
        MainNavigationHandler(app).showStack(TicketWeb.tag)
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
}
