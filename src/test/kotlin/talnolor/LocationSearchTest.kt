package talnolor

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.main.TalnolorApp
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.HciStandInServer

/**
 * Location search: the app starts from the launcher, its navigation shows the location search screen as the
 * planner's pickers do (LocationPickerNavigator), the user types part of a stop name, and the list shows the stops
 * the stand-in server matched (LocationSearchViewModel -> OnlineSuggestionSearch -> HciLocationRepository).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class LocationSearchTest {

    @Test
    fun typingPartOfAStopNameListsTheStops() {
        val app = startApp()

        val screen = LocationSearchFragment()
        LocationSearchArguments.prepare(screen, LocationSearchConfiguration(), "locationSearchTest", 0)
        app.getNavigationBase()!!.showView(screen, null, 7)
        settle { screen.inputEditText != null }

        screen.inputEditText!!.setText("platz")
        val list = screen.rootView!!.findViewById<RecyclerView>(de.talnolor.spf.R.id.list_location_results)
        settle { screen.model?.loading?.value == false && texts(list).isNotEmpty() }

        // the rows of the list: the stops whose name contains the text, in the server's order
        assertEquals(listOf("Marktplatz", "Schillerplatz"), texts(list))
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() {
            server = StandIn.start()
        }

        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
