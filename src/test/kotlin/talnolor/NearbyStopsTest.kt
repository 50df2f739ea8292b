package talnolor

import android.Manifest
import android.location.LocationManager
import android.view.View
import de.talnolor.main.TalnolorApp
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.HciStandInServer
import java.time.Clock
import java.time.ZoneId
import java.time.ZonedDateTime
import de.talnolor.app.menu.navigationactions.StationTable as StationTableAction

/**
 * Stops nearby (job 5): the departure board's request screen shows its history tabs (REQUEST_WITH_FAVORITES,
 * STATIONTABLE_HISTORY_TABS); its nearby tab (NearbyLocationsFragment) asks the device's location service for the
 * position and the server (LocGeoPos) for the stops around it, and a tapped stop becomes the board's station; without
 * a location provider the tab says that no position was found, without the permission it shows its permission message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class NearbyStopsTest {
    private val manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)

    private inline fun <reified T> TalnolorApp.screen() = supportFragmentManager.fragments.filterIsInstance<T>().singleOrNull()

    /** The menu's departure board with its nearby tab picked. */
    private fun openNearbyTab(app: TalnolorApp): NearbyLocationsFragment {
        StationTableAction.execute(app, app.getNavigationBase()!!)
        settle { app.screen<StationTableFragment>()?.isResumed == true }
        val tabs = app.screen<StationTableFragment>()!!.historyTabs!!.tabLayout!!
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "Nearby" }.select()
        var nearby: NearbyLocationsFragment? = null
        settle { nearby = app.screen<StationTableFragment>()!!.childFragmentManager.fragments
            .filterIsInstance<NearbyLocationsFragment>().singleOrNull { it.isResumed }; nearby != null }
        return nearby!!
    }

    @Test fun theStopsNearThePositionAreListedAndOnePickedOpensItsBoard() {
        // the board asks for "now": the stand-in's now is 08:00, when trams run
        server!!.clock = Clock.fixed(ZonedDateTime.now().withHour(8).withMinute(0).toInstant(), ZoneId.systemDefault())
        // a few metres from Nordbad; Universität lies 650 m away, every other stop farther than 1 km
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val app = startApp()
        val nearby = openNearbyTab(app)
        shadowOf(manager).simulateLocation(android.location.Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.53290; longitude = 13.41180; accuracy = 10f; time = System.currentTimeMillis()
        })
        settle { nearby.resultList!!.childCount == 2 }
        val rows = (0 until nearby.resultList!!.childCount).map { nearby.resultList!!.getChildAt(it) }
        assertEquals(listOf("Nordbad", "Universität"), rows.map { texts(it).first() })

        // the picked stop is the board's station
        rows[1].performClick()
        settle { app.screen<StationTableResultScreen>()?.isResumed == true }
        val board = StationTableViewModel.ScopeHelper.obtain(app, app.screen<StationTableResultScreen>()!!)
        assertEquals("Universität", board.requestParams.start.name)
        // and lists its departures from now on: Tram 1, the one line there, towards either end
        val list = app.screen<StationTableResultScreen>()!!.stationList!!
        settle { list.childCount > 0 }
        val row = texts(list.getChildAt(0)).joinToString(" ").replace('\u00A0', ' ')
        assertTrue(row, row.matches(Regex(".* Tram 1 → (Nordbad|Hauptbahnhof)")))
    }

    @Test fun withoutAProviderTheTabSaysSo() {
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val nearby = openNearbyTab(startApp())
        settle { texts(nearby.emptyView).isNotEmpty() }
        assertEquals(listOf("No position found"), texts(nearby.emptyView))
    }

    @Test fun withoutPermissionTheTabShowsThePermissionMessageInPlaceOfTheList() {
        val app = startApp()
        shadowOf(app.application).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val nearby = openNearbyTab(app)
        settle { nearby.permissionContainer.isShown }
        assertTrue(nearby.permissionContainer.isShown)
        assertFalse(nearby.refreshLayout.isShown)
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
