package de.talnolor.map

import android.Manifest
import android.content.Intent
import de.talnolor.android.TalnolorStarter
import de.talnolor.main.TalnolorApp
import de.talnolor.data.GeoPoint
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.component.ZoomPositionBuilder
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.HciStandInServer
import talnolor.CameraEventWrapper2
import talnolor.StandIn
import talnolor.settle
import java.time.Clock
import java.time.ZonedDateTime

/**
 * Rules of the live map's loads: the product filter of the request follows the products switched on in the live map
 * settings (a vehicle of a switched-off product leaves the map), and with no product left the user is asked to check
 * the filter while the (then empty) answer clears the map.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class LiveMapRulesTest {
    private lateinit var screen: MapScreen

    @Before
    fun openLiveMapAt0813() {
        val now = ZonedDateTime.now().withHour(8).withMinute(13).withSecond(0).withNano(0)
        server!!.clock = Clock.fixed(now.toInstant(), now.zone)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val starter = Robolectric.buildActivity(TalnolorStarter::class.java,
            Intent("de.talnolor.android.ACTION_SHOW_LIVEMAP")).setup().get()
        val app = Robolectric.buildActivity(TalnolorApp::class.java, shadowOf(starter).nextStartedActivity)
            .setup().visible().get()
        settle { (app.getNavigationBase()?.currentView as? MapScreen)?.viewModel?.liveMapState?.value != null }
        screen = app.getNavigationBase()!!.currentView as MapScreen
        // the map shows the stand-in's area (what the map component reports to the screen)
        MapScreen.ScreenMapEventCallback(screen, screen.viewModel).onCameraChange(CameraEventWrapper2(GeoPoint(52.523, 13.3875),
            ZoomPositionBuilder().setZoomValue(14f).setBoundsValue(GeoPoint(52.51, 13.35), GeoPoint(52.536, 13.425))))
        settle(150) { screen.mapPresenter.markers.isNotEmpty() }
    }

    private fun lines() = screen.mapPresenter.markers.keys.map { it.substringBefore('-') }.toSortedSet()

    private fun switchOff(id: String) {
        val product = screen.viewModel.liveMapState.value!!.products.first { it.id == id }
        screen.viewModel.updateProduct(product, false)
        settle { screen.viewModel.liveMapState.value!!.products.first { it.id == id }.enabled.not() }
    }

    @Test
    fun vehiclesOfASwitchedOffProductLeaveTheMap() {
        // at 08:13 trams of line T1 and buses of line B35 are under way (no bus of line B20)
        settle { lines() == sortedSetOf("B35", "T1") }
        assertEquals(sortedSetOf("B35", "T1"), lines())
        switchOff("tram")
        settle(150) { "T1" !in lines() }
        assertEquals(sortedSetOf("B35"), lines())
    }

    @Test
    fun noProductLeftAsksToCheckTheFilterAndClearsTheMap() {
        val hints = mutableListOf<String>()
        screen.viewModel.messages.observeForever { hints += it.message }
        switchOff("tram")
        switchOff("bus")
        settle(150) { screen.mapPresenter.markers.isEmpty() }
        assertTrue(screen.mapPresenter.markers.isEmpty())
        assertTrue(hints.toString(), screen.getString(de.talnolor.android.map.R.string.haf_error_livemap_check_filter) in hints)
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
