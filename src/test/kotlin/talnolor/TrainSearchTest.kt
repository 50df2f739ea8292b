package talnolor

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.HciStandInServer
import java.time.ZonedDateTime

/**
 * Train search by name as TrainSearchOverviewFragment runs it (MatchingJourneyViewModel.init -> trainSearchCoroutine ->
 * HciJourneyRepository -> JourneyMatch request) against the stand-in server from stubs/hci; asserts the journeys
 * the result list (TrainSearchAdapter / JourneyDirectionView) shows: line name and direction.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class TrainSearchTest {
    @Test
    fun searchingBus35FindsItsRunsBothWays() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val request = TrainSearchRequest().apply {
            trainName = "Bus 35"
            requestTime = TalnolorDateTime(ZonedDateTime.now().withHour(7).withMinute(55).withSecond(0).withNano(0))
        }
        val viewModel = MatchingJourneyViewModel(app)
        viewModel.init(request, false)
        val deadline = System.currentTimeMillis() + 30_000
        while (viewModel.result.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val found = viewModel.result.value!!.getOrThrow()
        // the rows of the result list: each journey's name and its destination
        val shown = found.map { "${it.name} -> ${it.destination}" }.distinct().sorted()
        assertEquals(listOf("Bus 35 -> Ostkreuz", "Bus 35 -> Westend"), shown)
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
