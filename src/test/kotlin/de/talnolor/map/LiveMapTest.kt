package de.talnolor.map

import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.events.JourneyGeoEvent
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.HciStandInServer
import talnolor.LiveMapTrainFlyout
import talnolor.StandIn
import talnolor.settle
import talnolor.texts
import java.time.ZonedDateTime

/**
 * The live map (job 9): the app opened on the live map's intent action asks the server (JourneyGeoPos) for the
 * vehicles under way in the map's area; each becomes a marker at its position, and a tapped vehicle (as the map
 * component reports it to the screen) shows its flyout with the stops it runs between.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class LiveMapTest {
    @Test
    fun vehiclesOfTheServerAreShownAndATappedOneInItsFlyout() {
        // 08:13: the tram that left Hauptbahnhof at 08:10 runs from Marktplatz (08:12) to Rathaus (08:15)
        val now = ZonedDateTime.now().withHour(8).withMinute(13).withSecond(0).withNano(0)
        val screen = openLiveMap(server!!, now)
        assertEquals("livemap", screen.viewModel.configName)
        val key = "T1-F-19|" + now.toLocalDate().toString().replace("-", "")
        settle(150) { screen.mapPresenter.markers.containsKey(key) }
        val marker = screen.mapPresenter.markers[key]!!
        // a third of the way from Marktplatz (52.5225, 13.379) to Rathaus (52.524, 13.387)
        assertEquals(52523000, marker.position!!.latitudeE6)
        assertEquals(13381667, marker.position!!.longitudeE6)

        MapScreen.ScreenMapEventCallback(screen, screen.viewModel)
            .onJourneyClicked(JourneyGeoEvent(marker.journeyParams!!.journey))
        settle { screen.flyout?.activeProvider is LiveMapTrainFlyout }
        val shown = texts(screen.flyout!!)
        assertTrue(shown.toString(), shown.containsAll(listOf("Tram 1", "Marktplatz", "Rathaus")))
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
