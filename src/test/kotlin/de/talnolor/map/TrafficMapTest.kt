package de.talnolor.map

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.talnolor.app.menu.navigationactions.TrafficNews
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.TileUrlProvider
import de.talnolor.ui.view.TrafficSettingsControl
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.HciStandInServer
import talnolor.MapProviderSettings
import talnolor.MobilityMapSettingsFragment
import talnolor.StandIn
import talnolor.madeMap
import talnolor.openFromDrawer
import talnolor.settle
import talnolor.startApp
import talnolor.touch
import talnolor.touchShown
import java.net.URL
import javax.imageio.ImageIO

/**
 * The traffic map: the app opened on the traffic news action shows the map screen with the traffic
 * configuration, whose traffic layer lies on the map: its tiles are the tile server's traffic situation of the
 * tile's area (Web Mercator bounding box) at the selected time: the courses of the lines that news report. The
 * map settings' traffic row takes the layer away (off) and brings it back (on).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class TrafficMapTest {
    @Test
    fun theTrafficLayerLiesOnTheMap() {
        val screen = openTrafficMap()
        assertEquals("trafficnews", screen.viewModel.configName)
        // the tile at zoom 14 that holds the stand-in's centre (52.523, 13.3875)
        val url = trafficLayer(screen)!!.getTileUrl(14, 8801, 5372)!!.toString()
        val match = Regex("https://127\\.0\\.0\\.1:8443/traffic\\?bbox=([-\\d.]+),([-\\d.]+),([-\\d.]+),([-\\d.]+)&time=\\d{4}-\\d\\d-\\d\\dT\\d\\d%3a\\d\\d%3a\\d\\d.*")
            .matchEntire(url)
        assertTrue(url, match != null)
        val (minX, minY, maxX, maxY) = match!!.groupValues.drop(1).map { it.toDouble() }
        // the centre in Web Mercator metres
        assertTrue(url, minX < 1490290 && 1490290 < maxX && minY < 6895249 && 6895249 < maxY)

        // the tile the tile server draws for it: the course of Tram 1 (which a news record reports) between Rathaus and
        // Stadtpark, nothing where only Bus 35 runs (no record) and nothing where no line runs
        val tile = ImageIO.read(URL(url))
        assertTrue(tile.getRGB(121, 214) ushr 24 > 0)
        assertEquals(0, tile.getRGB(123, 240) ushr 24)
        assertEquals(0, tile.getRGB(10, 10) ushr 24)
    }

    @After
    fun backToTheDefaultMap() { MapProviderSettings.instance = null }

    @Test
    fun trafficOffInTheMapSettingsTakesTheLayerAwayAndOnBringsItBack() {
        // from the drawer, on the app's own tile map (which reports itself ready)
        chooseTheTileMap()
        val app = startApp()
        openFromDrawer(app, TrafficNews.INSTANCE)
        settle { (app.getNavigationBase()?.currentView as? MapScreen)?.let { trafficLayer(it) } != null }
        var screen = app.getNavigationBase()!!.currentView as MapScreen
        // the map settings' traffic row, as the map's settings button opens it: its box ticked (the layer shows), its
        // time "Now"; the box pressed, and back on the map
        val pressTrafficBox = { on: Boolean ->
            val button = screen.requireView().findViewById<View>(de.talnolor.android.map.R.id.button_map_settings)
            settle { button.isShown }
            assertTrue(button.isShown)
            touch(app, button)
            settle { app.getNavigationBase()?.currentView is MobilityMapSettingsFragment }
            val row = { views(app.getNavigationBase()!!.currentView!!.requireView()).filterIsInstance<TrafficSettingsControl>().firstOrNull() }
            settle { row() != null }
            assertEquals(!on, row()!!.getTrafficCheckBox().isChecked)
            assertEquals("Traffic situation", row()!!.getTrafficCheckBox().text.toString())
            assertEquals("Now", row()!!.findViewById<TextView>(de.talnolor.android.map.R.id.traffic_delay_text).text.toString())
            touchShown(app, row()!!.getTrafficCheckBox())
            app.getNavigationBase()!!.goBack()
            settle { app.getNavigationBase()?.currentView is MapScreen }
            screen = app.getNavigationBase()!!.currentView as MapScreen
            settle { (trafficLayer(screen) != null) == on }
        }
        pressTrafficBox(false)
        assertNull(trafficLayer(screen))
        pressTrafficBox(true)
        assertEquals("TRAFFIC", trafficLayer(screen)?.id)
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }

        /**
         * The app started on the traffic news action, its map reported ready (as the map component reports it to
         * the screen), run until the traffic layer is on the map.
         */
        fun openTrafficMap(): MapScreen {
            val app = startApp(Intent("trafficnews"))
            settle { (app.getNavigationBase()?.currentView as? MapScreen)?.takeIf { madeMap(it) != null }?.viewModel?.mobilityMapState?.value != null }
            val screen = app.getNavigationBase()!!.currentView as MapScreen
            MapScreen.ScreenMapEventCallback(screen, screen.viewModel).onMapReady()
            settle { trafficLayer(screen) != null }
            return screen
        }

        /** The traffic tile layer the map component holds (added, or kept until its map is loaded), if it is there. */
        fun trafficLayer(screen: MapScreen): TileUrlProvider? = listOf("addedTileOverlayMap", "delayedTileOverlayMap")
            .flatMap { name ->
                val held = screen.mapComponent.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(screen.mapComponent)
                (held as? Map<*, *>)?.keys ?: (held as Collection<*>)
            }.filterIsInstance<TileUrlProvider>().firstOrNull { it.id == "TRAFFIC" }
    }
}
