package talnolor

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import de.talnolor.data.Location
import de.talnolor.ui.view.ErasableEditText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
 * Request options and profiles (job 20): from the launcher start, the planner's options button opens the options
 * screen (ProfilesFragment with the definitions of haf_connection_options / haf_gui_connection_options); the user
 * ticks "direct connections only" and saves the options as a profile (the operator's CONN_OPTIONS_PROFILES, switched
 * on by the test), resets the options and picks the saved profile again. Back on the planner, the search sends the
 * option and the stand-in answers with direct connections only.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class RequestOptionsTest {
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun directConnectionsSavedAsAProfileLimitTheSearch() {
        AppSettings.instance.properties.properties.setProperty("CONN_OPTIONS_PROFILES", "1")
        val app = startApp()
        val nav = app.getNavigationBase()!!
        val time = TalnolorDateTime(ZonedDateTime.now().withHour(8).withMinute(0).withSecond(0).withNano(0))
        ConnectionRequestHolder.setConnectionRequest(ConnectionRequest(station("Schillerplatz"), station("Stadtpark"), time))

        // the planner's options button; the option is ticked and the options saved as a profile named "Direct"
        app.findViewById<View>(de.talnolor.android.R.id.button_options_complex)!!.performClick()
        settle { nav.currentView is ProfilesFragment }
        val options = nav.currentView!!.requireView()
        views(options).filterIsInstance<CheckBox>().single { it.text == app.getString(de.talnolor.spf.R.string.haf_option_direct_connection) }.performClick()
        options.findViewById<View>(de.talnolor.spf.R.id.button_profile_save).performClick()
        settle { nav.currentView is NewProfileFragment }
        val newProfile = nav.currentView!!.requireView()
        newProfile.findViewById<ErasableEditText>(de.talnolor.spf.R.id.profile_new_name_edittext).editText.setText("Direct")
        newProfile.findViewById<View>(de.talnolor.spf.R.id.profile_new_button_create).performClick()
        settle { nav.currentView is ProfilesFragment }
        val profile = AppFeatures.getProfileProvider().activeProfile!!
        assertEquals("Direct" to true, profile.name to profile.settings.getOption("directConnection", false))

        // reset clears the options (and the active profile); the profile picked from the saved ones sets them again
        nav.currentView!!.requireView().findViewById<View>(de.talnolor.android.R.id.button_option_reset).performClick()
        settle { AppFeatures.getProfileProvider().activeProfile == null }
        nav.currentView!!.requireView().findViewById<View>(de.talnolor.spf.R.id.button_profile_select).performClick()
        settle { nav.currentView is ProfileSelectFragment }
        views(nav.currentView!!.requireView()).single { (it.getTag(de.talnolor.spf.R.id.tag_profile) as? RequestProfile)?.name == "Direct" }.performClick()
        settle { nav.currentView is ProfilesFragment && AppFeatures.getProfileProvider().activeProfile != null }

        // back on the planner, its search sends the option: only Bus 35 runs from Schillerplatz to Stadtpark without a change
        app.onBackPressedDispatcher.onBackPressed()
        settle { nav.currentView !is ProfilesFragment }
        app.findViewById<View>(de.talnolor.android.R.id.button_search_default)!!.performClick()
        settle { nav.currentView is ConnectionOverviewFragment }
        val search = (nav.currentView as ConnectionOverviewFragment).sortViewModel.config.searchRequest!!
        val state = runBlocking {
            withTimeout(30_000) { search.getConnections().first { !it.isLoading && it.connectionData != null || it.errorEvent != null } }
        }
        state.errorEvent?.peek()?.let { throw AssertionError("search failed", it) }
        val list = state.connectionData!!
        val shown = (0 until list.getConnectionCount()).map { list.getConnection(it) }.map { c ->
            "${c.departureStop.departureTime}-${c.arrivalStop.arrivalTime} " + (0 until c.sectionCount).joinToString { c.getSection(it).name }
        }
        assertEquals(listOf("807-811 Bus 35", "827-831 Bus 35", "847-851 Bus 35", "907-911 Bus 35"), shown)
    }

    private fun station(name: String) = Location(name = name, type = Location.TYPE_STATION)

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
