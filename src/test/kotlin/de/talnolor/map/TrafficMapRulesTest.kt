package de.talnolor.map

import de.talnolor.map.TrafficMapTest.Companion.openTrafficMap
import de.talnolor.map.TrafficMapTest.Companion.trafficLayer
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
import talnolor.StandIn
import talnolor.settle
import java.time.Duration
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * The rules of the traffic map's layer: the traffic mode (the selected index, minutes from now; -1 is no traffic
 * situation) switches the layer off and gives its tiles' time; a layer without large tiles has normal-size tiles on a
 * dense screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class TrafficMapRulesTest {
    @Test
    fun noTrafficSituationTakesTheLayerOffTheMap() {
        val screen = openTrafficMap()
        screen.viewModel.setSelectedIndex(-1)
        settle { trafficLayer(screen) == null }
        assertNull(trafficLayer(screen))
        screen.viewModel.setSelectedIndex(0)
        settle { trafficLayer(screen) != null }
        assertEquals("TRAFFIC", trafficLayer(screen)?.id)
    }

    @Test
    fun theTilesShowTheSituationOfTheSelectedTime() {
        val screen = openTrafficMap()
        screen.viewModel.setSelectedIndex(60)
        settle { screen.viewModel.selectedIndex.value == 60 }
        val time = Regex("time=([^&]+)").find(trafficLayer(screen)!!.getTileUrl(14, 8801, 5372)!!.toString())!!
            .groupValues[1].replace("%3a", ":").replace("%2b", "+")
        val shown = ZonedDateTime.parse(time, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ"))
        val minutes = Duration.between(ZonedDateTime.now(), shown).toMinutes()
        assertTrue(time, minutes in 59L..60L)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun aLayerWithoutLargeTilesHasNormalTilesOnADenseScreen() {
        // the configured traffic layer has no large-tile URL: its normal tiles are 256 pixels wide
        val layer = trafficLayer(openTrafficMap())!!
        assertEquals(256, layer.tileWidth)
        assertEquals(256, layer.tileHeight)
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
