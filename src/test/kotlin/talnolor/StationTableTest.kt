package talnolor

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import de.talnolor.utils.viewmodel.BundledAndroidViewModelFactory
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.HciStandInServer
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * The departure board of a stop as the result screen loads it (StationTableViewModel from the screen's arguments, its
 * facade StationTableViewModel2 with HciStationTableRepository) against the stand-in server of stubs/hci.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class StationTableTest {
    @Test fun departuresOfRathausAreListedInTimeOrder() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val stop = Location.Builder("Rathaus", Location.TYPE_STATION).build()
        val date = TalnolorDateTime(ZonedDateTime.of(LocalDate.now(), LocalTime.of(8, 0), ZoneId.systemDefault()))
        // what the request screen hands to the result screen, and what the result screen's onCreate does with it
        val args = StationTableResultScreen.ArgumentsFactory.createArguments(true, stop, date, false, false, false)
        val viewModel = ViewModelProvider(ViewModelStore(), BundledAndroidViewModelFactory(app, args))
            .get(StationTableViewModel::class.java)
        val options = RequestOptions(viewModel.requestParams)
        options.setRequestTime(TalnolorDateTime(args.getLong("ARG_REQUEST_TIME")), false)
        options.isDeparture = true
        viewModel.createFacade(options)
        val facade = viewModel.journeyModeSource.value!!
        var shown: StationTable? = null
        facade.stationTableLive.observeForever { shown = it }
        facade.startSearch(facade.searchMode)
        for (wait in 1..150) {
            shadowOf(Looper.getMainLooper()).idle()
            if (facade.loadingState.value.let { it != null && it != LoadingState.LOADING }) break else Thread.sleep(100)
        }

        assertEquals(facade.hintText.value?.toString(), LoadingState.SUCCESS, facade.loadingState.value)
        // Tram 1 reaches Rathaus 5 minutes after leaving Hauptbahnhof (every 10 min from 05:00) and 8 minutes after
        // leaving Nordbad; Bus 20 6 minutes after Lindenallee and 7 after Zoo (every 15 min from 05:30).
        val board = shown!!.entries.map { "${it.name} ${it.destination} ${it.referenceStop.departureTime}" }
        assertEquals(
            listOf("Tram 1 Nordbad 805", "Bus 20 Zoo 806", "Bus 20 Lindenallee 807", "Tram 1 Hauptbahnhof 808"),
            board.take(4),
        )
        assertEquals("Tram 1 Nordbad 815", board.first { it.startsWith("Tram 1 Nordbad") && it != board[0] })
    }

    companion object {
        private var server: HciStandInServer? = null

        @JvmStatic @BeforeClass
        fun startStandIn() {
            server = StandIn.start()
        }

        @JvmStatic @AfterClass
        fun stopStandIn() { server?.stop() }
    }
}
