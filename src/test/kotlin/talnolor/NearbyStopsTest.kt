package talnolor

import android.Manifest
import android.location.LocationManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.main.TalnolorApp
import de.talnolor.spf.R
import de.talnolor.utils.DateTimeUtils
import org.junit.After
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
 * Stops nearby: the departure board's request screen shows its history tabs (REQUEST_WITH_FAVORITES,
 * STATIONTABLE_HISTORY_TABS); its nearby tab (NearbyLocationsFragment) asks the device's location service for the
 * position and the server (LocGeoPos) for the stops around it, and a tapped stop becomes the board's station (also one
 * the history holds from a trip planned from the current position), whose first row a finger opens; without
 * a location provider the tab says that no position was found, far from every stop that no stops are nearby (gone when
 * the list pulled near stops lists them, back without them when pulled far again), without the permission it shows its
 * permission message. The board's nearby button beside its station field lists the stops around the device
 * (LocationListFragment); a finger on a row takes it as the board's station, whose search shows its departures from
 * now; its rows show no favourite star, which nothing there acts on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class NearbyStopsTest {
    private val manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)

    @After fun systemClock() = DateTimeUtils.setSystemClock()

    private inline fun <reified T> TalnolorApp.screen() = supportFragmentManager.fragments.filterIsInstance<T>().singleOrNull()

    /** The drawer's departure board (Timetable) with its nearby tab tapped. */
    private fun openNearbyTab(app: TalnolorApp): NearbyLocationsFragment {
        openFromDrawer(app, StationTableAction)
        settle { app.screen<StationTableFragment>()?.isResumed == true }
        val tabs = app.screen<StationTableFragment>()!!.historyTabs!!.tabLayout!!
        touch(app, (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "Nearby" }.view)
        var nearby: NearbyLocationsFragment? = null
        settle { nearby = app.screen<StationTableFragment>()!!.childFragmentManager.fragments
            .filterIsInstance<NearbyLocationsFragment>().singleOrNull { it.isResumed }; nearby != null }
        return nearby!!
    }

    /** A trip planned from the current position (the planner's button) to Universität: the position's stop is resolved and kept in the history. */
    private fun planFromTheCurrentPosition(app: TalnolorApp) {
        touchShown(app, app.findViewById<View>(R.id.button_current_position)!!)
        touchShown(app, app.findViewById<View>(R.id.input_target)!!)
        settle { app.screen<LocationSearchFragment>()?.inputEditText?.isShown == true }
        app.screen<LocationSearchFragment>()!!.inputEditText!!.setText("Universität")
        val matches = app.screen<LocationSearchFragment>()!!.rootView!!.findViewById<RecyclerView>(R.id.list_location_results)!!
        settle { texts(matches).contains("Universität") }
        touch(app, (0 until matches.childCount).map { matches.getChildAt(it) }.first { texts(it).contains("Universität") })
        settle { app.getNavigationBase()?.currentView !is LocationSearchFragment }
        touchShown(app, app.findViewById<View>(R.id.button_search_default)!!)
        settle { app.getNavigationBase()?.currentView is ConnectionOverviewFragment }
    }

    @Test fun theStopsNearThePositionAreListedAndOnePickedOpensItsBoard() {
        pinClockToThisMinute()
        // the board asks for "now": the stand-in's now is 08:00, when trams run
        server!!.clock = Clock.fixed(ZonedDateTime.now().withHour(8).withMinute(0).toInstant(), ZoneId.systemDefault())
        // a few metres from Nordbad; Universität lies 650 m away, every other stop farther than 1 km
        val position = android.location.Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.53290; longitude = 13.41180; accuracy = 10f; time = System.currentTimeMillis()
        }
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, position)
        val app = startApp()
        // a trip from here planned before: the server's stop for the position, Nordbad, is in the history
        planFromTheCurrentPosition(app)
        val nearby = openNearbyTab(app)
        // a fresh fix: the tab takes none older than ten seconds (RecentFixConstraint)
        shadowOf(manager).simulateLocation(position.apply { time = System.currentTimeMillis() })
        settle { nearby.resultList!!.childCount == 2 }
        val rows = (0 until nearby.resultList!!.childCount).map { nearby.resultList!!.getChildAt(it) }
        assertEquals(listOf("Nordbad", "Universität"), rows.map { texts(it).first() })

        // the picked stop is the board's station
        touch(app, rows[0])
        settle { app.screen<StationTableResultScreen>()?.isResumed == true }
        val board = StationTableViewModel.ScopeHelper.obtain(app, app.screen<StationTableResultScreen>()!!)
        assertEquals("Nordbad", board.requestParams.start.name)
        // and lists its departures from now on: Tram 1, which ends there, towards Hauptbahnhof
        val list = app.screen<StationTableResultScreen>()!!.stationList!!
        settle { list.childCount > 0 }
        val row = texts(list.getChildAt(0)).joinToString(" ").replace('\u00A0', ' ')
        assertTrue(row, row.matches(Regex(".* Tram 1 → Hauptbahnhof")))
        // a finger on the first row's top opens its journey
        touch(app, list.getChildAt(0), 0.5f to 0.1f)
        settle { app.screen<JourneyDetailsScreen>()?.directionView?.isShown == true }
        assertEquals(listOf("Tram 1", "→\u00A0Hauptbahnhof"), texts(app.screen<JourneyDetailsScreen>()!!.directionView!!))
    }

    @Test fun theBoardsNearbyButtonListsTheStopsAroundAndOnePickedIsTheBoardsStation() {
        pinClockToThisMinute()
        server!!.clock = Clock.fixed(ZonedDateTime.now().withHour(8).withMinute(0).toInstant(), ZoneId.systemDefault())
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, android.location.Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.53290; longitude = 13.41180; accuracy = 10f; time = System.currentTimeMillis()
        })
        val app = startApp()
        openFromDrawer(app, StationTableAction)
        // the nearby button beside the station field: the list of the stops around the device (LocationListFragment)
        fun nearbyRows(): List<View> {
            settle { app.screen<StationTableFragment>()?.isResumed == true }
            touch(app, app.screen<StationTableFragment>()!!.nearbyButton!!)
            settle { app.screen<LocationListFragment>()?.listView?.childCount == 2 }
            val list = app.screen<LocationListFragment>()!!.listView!!
            return (0 until list.childCount).map { list.getChildAt(it) }.also { rows ->
                assertEquals(listOf("Nordbad", "Universität"), rows.map { texts(it).first() }) }
        }
        // a finger on a listed stop takes it as the board's station; the search shows its departures from now
        fun picked(row: View, name: String): List<String> {
            touch(app, row)
            // a list's row acts once its pressed state ends: the app's clock runs on
            frames(app) { app.screen<LocationListFragment>() == null }
            settle { app.screen<StationTableFragment>()?.stationInput?.text?.toString() == name }
            assertEquals(name, app.screen<StationTableFragment>()?.stationInput?.text?.toString())
            touch(app, app.findViewById(R.id.button_search_default))
            settle { (app.screen<StationTableResultScreen>()?.stationList?.childCount ?: 0) > 1 }
            val board = StationTableViewModel.ScopeHelper.obtain(app, app.screen<StationTableResultScreen>()!!)
            assertEquals(name, board.requestParams.start.name)
            val list = app.screen<StationTableResultScreen>()!!.stationList!!
            return (0 until 2).map { texts(list.getChildAt(it)).joinToString(" ").replace('\u00A0', ' ') }
        }
        // Tram 1 ends at Nordbad: from now on it leaves towards Hauptbahnhof only
        assertTrue(picked(nearbyRows()[0], "Nordbad").all { it.endsWith("Tram 1 → Hauptbahnhof") })
        app.onBackPressedDispatcher.onBackPressed()
        val rows = nearbyRows()
        // no row shows a favourite star: nothing on this list acts on one
        assertTrue(rows.none { it.findViewById<View>(R.id.button_favorite).isShown })
        // Universität: trams both ways
        val universitaet = picked(rows[1], "Universität")
        assertTrue(universitaet.toString(), universitaet.any { it.endsWith("Tram 1 → Nordbad") } && universitaet.any { it.endsWith("Tram 1 → Hauptbahnhof") })
    }

    /** The device moved to [latitude], [longitude], then the tab's list pulled down by a finger from its middle. */
    private fun movedAndPulled(app: TalnolorApp, nearby: NearbyLocationsFragment, latitude: Double, longitude: Double) {
        shadowOf(manager).simulateLocation(android.location.Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = latitude; it.longitude = longitude; it.accuracy = 10f; it.time = System.currentTimeMillis()
        })
        pull(app, nearby.refreshLayout, nearby.resultList!!, 0.4f)
    }

    @Test @Config(qualifiers = "h720dp") // room for a pull on the list below the tab's inputs
    fun farFromEveryStopTheTabSaysSo() {
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val app = startApp()
        val nearby = openNearbyTab(app)
        // 5 km north of Nordbad, the nearest stop
        shadowOf(manager).simulateLocation(android.location.Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.57800; longitude = 13.41200; accuracy = 10f; time = System.currentTimeMillis()
        })
        settle { texts(nearby.emptyView).isNotEmpty() }
        assertEquals(listOf("No stops nearby"), texts(nearby.emptyView))
        assertEquals(0, nearby.resultList!!.childCount)

        // moved to Nordbad and the list pulled: its stops listed, the message gone
        movedAndPulled(app, nearby, 52.53290, 13.41180)
        settle { frames(app) { true }; !nearby.refreshLayout.isRefreshing && nearby.resultList!!.childCount == 2 }
        val rows = (0 until nearby.resultList!!.childCount).map { texts(nearby.resultList!!.getChildAt(it)).first() }
        assertEquals(listOf("Nordbad", "Universität"), rows)
        assertFalse(nearby.emptyView.isShown)

        // far again: the message, and none of the rows before
        movedAndPulled(app, nearby, 52.57800, 13.41200)
        settle { frames(app) { true }; !nearby.refreshLayout.isRefreshing && texts(nearby.emptyView).isNotEmpty() }
        settle { frames(app) { true }; nearby.resultList!!.childCount == 0 }
        assertEquals(listOf("No stops nearby"), texts(nearby.emptyView))
        assertEquals(0, nearby.resultList!!.childCount)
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
