package talnolor

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.talnolor.android.TalnolorStarter
import de.talnolor.home.view.HomeModuleRssView
import de.talnolor.home.view.HomeModuleSimpleSearchView
import de.talnolor.main.TalnolorApp
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.HciStandInServer

/**
 * Home screen (job 8): the app opened on ACTION_SHOW_HOMESCREEN lists the modules HOME_MODULE configures (the simple
 * search and the news of the channel HOME_MODULE_RSS_0_CHANNEL names); the news module shows that channel's items,
 * loaded from the stand-in's feed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class HomeScreenTest {
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun homeScreenShowsTheConfiguredModulesWithTheServersNews() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val starter = Robolectric.buildActivity(TalnolorStarter::class.java,
            Intent("de.talnolor.android.ACTION_SHOW_HOMESCREEN")).setup().get()
        val app = Robolectric.buildActivity(TalnolorApp::class.java, shadowOf(starter).nextStartedActivity)
            .setup().visible().get()
        fun modules() = (app.getNavigationBase()?.currentView as? HomeFragment)?.let { views(it.requireView()) }.orEmpty()
        fun news() = modules().filterIsInstance<HomeModuleRssView>().firstOrNull()?.adapter?.items.orEmpty().map { it.title }
        settle(150) { news().isNotEmpty() }

        assertEquals(listOf(HomeModuleSimpleSearchView::class, HomeModuleRssView::class),
            modules().filter { it is HomeModuleSimpleSearchView || it is HomeModuleRssView }.map { it::class })
        val rss = modules().filterIsInstance<HomeModuleRssView>().single()
        assertEquals("Verkehrsmeldungen", rss.findViewById<TextView>(de.talnolor.spf.R.id.home_module_caption_text).text.toString())
        assertEquals(listOf("Tram 1 fährt wieder im 10-Minuten-Takt", "Umleitung Bus 20"), news())
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
