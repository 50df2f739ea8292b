package talnolor

import de.talnolor.data.Location
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.HciStandInServer
import java.time.ZonedDateTime

/**
 * The rules the departure board's rows rest on: the grouped board (StationTableDataSource with StationTableSorter) puts
 * the departures of one line and direction into one row under their product's header.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class StationBoardRulesTest {
    @Test fun groupedBoardJoinsTheDeparturesOfALineAndDirectionUnderTheirProduct() {
        val app = startApp()
        val time = TalnolorDateTime(ZonedDateTime.now().plusDays(1).withHour(8).withMinute(0).withSecond(0).withNano(0))
        val screen = StationTableResultScreen().apply {
            arguments = StationTableResultScreen.ArgumentsFactory.createArguments(true,
                Location(name = "Rathaus", type = Location.TYPE_STATION), time, false, true, false)
        }
        app.getNavigationBase()!!.showView(screen, null, 7)
        settle { screen.stationList?.let { it.childCount > 3 } == true }

        // (tomorrow: the row leaves out what has left by the clock) the groups of res/values/arrays.xml in their order, under each the rows of a line and direction, by line
        // then time, with the line's next departures (Tram 1 every 10 minutes, Bus 20 every 15)
        val board = screen.stationList!!
        assertEquals(listOf("Tram",
            "Tram 1 → Nordbad 8:05 AM, 8:15 AM, 8:25 AM, 8:35 AM, 8:45 AM, 8:55 AM",
            "Tram 1 → Hauptbahnhof 8:08 AM, 8:18 AM, 8:28 AM, 8:38 AM, 8:48 AM, 8:58 AM",
            "Bus",
            "Bus 20 → Zoo 8:06 AM, 8:21 AM, 8:36 AM, 8:51 AM"),
            (0 until 5).map { texts(board.getChildAt(it)).joinToString(" ").replace('\u00A0', ' ') })
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
