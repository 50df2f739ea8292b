package de.talnolor.map

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewConfiguration
import de.talnolor.haconmap.component.HaconMapComponent
import de.talnolor.map.screen.MapScreen
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.HciStandInServer
import talnolor.LocationFlyoutProvider
import talnolor.MapProviderSettings
import talnolor.StandIn
import talnolor.settle
import talnolor.startApp
import java.time.Duration

/**
 * The mobility map (job 9): the app opened on the map's intent action shows the map screen with the "mobilitymap"
 * configuration, on the app's own tile map opened at the device's position; a finger held on the map there looks
 * the point up at the stand-in server (LocGeoPos) and selects the stop nearest to it, which the screen's flyout
 * then shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class MobilityMapTest {
    @After
    fun backToTheDefaultMap() { MapProviderSettings.instance = null }

    @Test
    fun longPressNearAStopSelectsItFromTheServer() {
        chooseTheTileMap()
        // the device a few metres from Rathaus (52.524, 13.387): the map opens there
        placeTheDevice(52.5241, 13.3869)
        val app = startApp(Intent("de.talnolor.android.ACTION_SHOW_MOBILITYMAP")) {
            (it.getNavigationBase()?.currentView as? MapScreen)?.viewModel?.mobilityMapState?.value != null
        }
        val screen = app.getNavigationBase()!!.currentView as MapScreen
        assertEquals("mobilitymap", screen.viewModel.configName)
        settle { screen.mapComponent.isMapLoaded }

        // a finger held in the middle of the map
        val map = (screen.mapComponent as HaconMapComponent).mapView!!
        val x = map.width / 2f
        val y = map.height / 2f
        val t = SystemClock.uptimeMillis()
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        map.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        settle { screen.viewModel.selectionRequests.value != null }

        assertEquals("Rathaus", screen.viewModel.selectionRequests.value?.location?.name)
        // the flyout shows the selected stop
        assertEquals("Rathaus", (screen.flyout?.activeProvider as? LocationFlyoutProvider)?.location?.name)
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
