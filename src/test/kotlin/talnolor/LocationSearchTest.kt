package talnolor

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.TalnolorStarter
import de.talnolor.main.TalnolorApp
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

/**
 * Location search (job 6): the app starts from the launcher, its navigation shows the location search screen as the
 * planner's pickers do (LocationPickerNavigator), the user types part of a stop name, and the list shows the stops
 * the stand-in server matched (LocationSearchViewModel -> OnlineSuggestionSearch -> HciLocationRepository).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class LocationSearchTest {

    @Test
    fun typingPartOfAStopNameListsTheStops() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val starter = Robolectric.buildActivity(TalnolorStarter::class.java).setup().get()
        val app = Robolectric.buildActivity(TalnolorApp::class.java, shadowOf(starter).nextStartedActivity)
            .setup().visible().get()
        settle { app.getNavigationBase()?.currentPage != null }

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
