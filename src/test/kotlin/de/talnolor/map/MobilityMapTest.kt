package de.talnolor.map

import android.Manifest
import android.content.Intent
import android.os.Looper
import de.talnolor.android.TalnolorStarter
import de.talnolor.data.GeoPoint
import de.talnolor.main.TalnolorApp
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.events.MapClickEvent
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
import talnolor.LocationFlyoutProvider
import talnolor.StandIn
import talnolor.settle

/**
 * The mobility map (job 9): the app opened on the map's intent action shows the map screen with the "mobilitymap"
 * configuration; a long press on the map (what the map component reports to the screen) looks the point up at the
 * stand-in server (LocGeoPos) and selects the stop nearest to it, which the screen's flyout then shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class MobilityMapTest {
    @Test
    fun longPressNearAStopSelectsItFromTheServer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val starter = Robolectric.buildActivity(TalnolorStarter::class.java,
            Intent("de.talnolor.android.ACTION_SHOW_MOBILITYMAP")).setup().get()
        val app = Robolectric.buildActivity(TalnolorApp::class.java, shadowOf(starter).nextStartedActivity)
            .setup().visible().get()
        settle { (app.getNavigationBase()?.currentView as? MapScreen)?.viewModel?.mobilityMapState?.value != null }
        val screen = app.getNavigationBase()!!.currentView as MapScreen
        assertEquals("mobilitymap", screen.viewModel.configName)

        // a few metres from Rathaus (52.524, 13.387)
        MapScreen.ScreenMapEventCallback(screen, screen.viewModel).onMapLongClicked(MapClickEvent(GeoPoint(52.5241, 13.3869)))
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
