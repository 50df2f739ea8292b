package de.talnolor.map

import de.talnolor.map.screen.MapScreen
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.HciStandInServer
import talnolor.StandIn
import talnolor.settle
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
        screen = openLiveMap(server!!, now)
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
