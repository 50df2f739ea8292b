package talnolor

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.talnolor.haconmap.view.MapView
import de.talnolor.main.TalnolorApp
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
import org.robolectric.annotation.Config
import standin.HciStandInServer

/**
 * Network maps (job 10): the app opened on ACTION_SHOW_NETWORKMAPS lists the plans of NETWORKMAP_SERVER_URL (the
 * stand-in's, one a line, by its line's operator if it has one); a tap on a plan downloads its tile archive through
 * NetworkMapService, and the next tap opens it in NetworkMapFragment, whose map reads its tiles from the downloaded zip.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class NetworkMapsTest {
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun planOfTheServerIsDownloadedAndOpened() {
        val application = RuntimeEnvironment.getApplication()
        // the host's part of bindService: the download service is created and hands its binder to the app
        val service = Robolectric.buildService(NetworkMapService::class.java).create().get()
        shadowOf(application).setComponentNameAndServiceForBindService(
            ComponentName(application, NetworkMapService::class.java), service.onBind(Intent(application, NetworkMapService::class.java)))
        fun rows(app: TalnolorApp) = views(app.window.decorView).filter { it.id == de.talnolor.android.R.id.text_network_title }
            .map { (it as TextView).text.toString() }
        val app = startApp(Intent("de.talnolor.android.ACTION_SHOW_NETWORKMAPS")) { rows(it).size == 4 }
        val overview = app.getNavigationBase()!!.currentView as NetworkOverviewFragment
        assertEquals(listOf("net", "Tram 1", "Bus 20", "Bus 35"), rows(app))
        // each plan names its creator, the line's operator; Bus 35 names none, so its row has no author line
        assertEquals(listOf("By Straßenbahn Stadtwerke", "By Stadtbus GmbH"), views(app.window.decorView)
            .filter { it.id == de.talnolor.android.R.id.text_network_author && it.isShown }.map { (it as TextView).text.toString() })

        // first tap: the plan's archive is downloaded; second tap: the plan opens
        val plan = overview.adapter!!.items[1] as NetworkMap
        fun tapTram() = views(app.window.decorView).first { (it as? TextView)?.text == "Tram 1" }.let { it.parent as View }.performClick()
        tapTram()
        settle(150) { plan.isAvailable() }
        assertTrue(plan.isAvailable())
        tapTram()
        settle(150) { app.getNavigationBase()!!.currentView is NetworkMapFragment }

        val map = views(app.getNavigationBase()!!.currentView!!.requireView()).filterIsInstance<MapView>().single()
        val tiles = map.tileProvider.layer as ZipTileSource
        assertEquals(plan.getZipFilePath(), tiles.cachePath)
        // the archive's levels 3 to 6 are the map's zoom levels 0 to 3
        assertEquals(3, tiles.maxZoomLevel)
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
