package de.talnolor.app.menu

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import de.talnolor.app.menu.navigationactions.Faq
import de.talnolor.main.TalnolorApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import talnolor.AppSettings
import talnolor.WebViewScreenBase
import talnolor.openFromDrawer
import talnolor.settle
import talnolor.startApp

/**
 * Web pages of the menu: the app starts from the launcher, the user taps the FAQ entry of the drawer
 * (MenuConfig.sideDrawer), the drawer asks the main activity for the stack (MainNavigationHandler), and the web
 * screen (WebViewScreenBase) loads the page configured as URL_FAQ. Robolectric's WebView fetches nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class WebPagesTest {

    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun faqEntryOfTheDrawerOpensTheConfiguredPage() {
        val app = startApp()

        // the user opens the drawer by its button and taps the FAQ row; the drawer hands the tap to the main activity as
        // a stack intent, which the resumed activity handles itself (TalnolorApp.startActivity)
        openFromDrawer(app, Faq)
        settle { app.getNavigationBase()!!.currentView is WebViewScreenBase }

        val screen = app.getNavigationBase()!!.currentView as WebViewScreenBase
        assertEquals(Faq, app.getNavigationBase()!!.currentPage)
        val webView = views(screen.requireView()).filterIsInstance<WebView>().single()
        assertEquals(AppSettings.instance.getString("URL_FAQ", null), shadowOf(webView).lastLoadedUrl)
    }
}
