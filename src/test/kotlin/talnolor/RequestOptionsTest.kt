package talnolor

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CheckedTextView
import de.talnolor.data.Location
import de.talnolor.main.TalnolorApp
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
 * Request options and profiles: from the launcher start, the planner's options button opens the options
 * screen (ProfilesFragment with the definitions of haf_connection_options / haf_gui_connection_options); by finger the
 * user ticks "direct connections only" and saves the options as a profile (the operator's CONN_OPTIONS_PROFILES,
 * switched on by the test), its name left empty, so it is named "Profile 1"; resets the options and picks the saved
 * profile again. Back on the planner, the search sends the option and the stand-in answers with direct connections
 * only. Two more profiles saved from reset options under names of their own; the three swiped off the profiles' list
 * one after the other, the names left shown whole in their rows each time, leave the list's empty text.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class RequestOptionsTest {
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun directConnectionsSavedAsAProfileLimitTheSearch() {
        val app = startWithRequest()
        val nav = app.getNavigationBase()!!
        fun tap(id: Int) = touchShown(app, nav.currentView!!.requireView().findViewById(id))

        // the planner's options button; the option is ticked and the options saved as a profile, its name left empty
        touch(app, app.findViewById(de.talnolor.android.R.id.button_options_complex))
        settle { nav.currentView is ProfilesFragment }
        touchShown(app, views(nav.currentView!!.requireView()).filterIsInstance<CheckBox>().single { it.text == app.getString(de.talnolor.spf.R.string.haf_option_direct_connection) })
        tap(de.talnolor.spf.R.id.button_profile_save)
        settle { nav.currentView is NewProfileFragment }
        tap(de.talnolor.spf.R.id.profile_new_button_create)
        settle { nav.currentView is ProfilesFragment }
        val profile = AppFeatures.getProfileProvider().activeProfile!!
        assertEquals("Profile 1" to true, profile.name to profile.settings.getOption("directConnection", false))

        // reset clears the options (and the active profile); the profile picked from the saved ones sets them again
        tap(de.talnolor.android.R.id.button_option_reset)
        settle { AppFeatures.getProfileProvider().activeProfile == null }
        tap(de.talnolor.spf.R.id.button_profile_select)
        settle { nav.currentView is ProfileSelectFragment }
        touch(app, views(nav.currentView!!.requireView()).single { (it.getTag(de.talnolor.spf.R.id.tag_profile) as? RequestProfile)?.name == "Profile 1" })
        settle { nav.currentView is ProfilesFragment && AppFeatures.getProfileProvider().activeProfile != null }

        // back on the planner, its search sends the option: only Bus 35 runs from Schillerplatz to Stadtpark without a change
        app.onBackPressedDispatcher.onBackPressed()
        settle { nav.currentView !is ProfilesFragment }
        touchShown(app, app.findViewById(de.talnolor.android.R.id.button_search_default))
        assertEquals(listOf("807-811 Bus 35", "827-831 Bus 35", "847-851 Bus 35", "907-911 Bus 35"), connectionsFound(nav))

        // two more profiles saved from reset options under names of their own; the three swiped off the list of the
        // options' profiles one after the other, each time its first row, the next names shown whole: the list reads
        // that none is saved
        app.onBackPressedDispatcher.onBackPressed()
        settle { nav.currentView !is ConnectionOverviewFragment }
        touch(app, app.findViewById(de.talnolor.android.R.id.button_options_complex))
        settle { nav.currentView is ProfilesFragment }
        for (name in listOf("Workdays", "Weekend")) {
            tap(de.talnolor.android.R.id.button_option_reset)
            settle { AppFeatures.getProfileProvider().activeProfile == null }
            tap(de.talnolor.spf.R.id.button_profile_save)
            settle { nav.currentView is NewProfileFragment }
            (nav.currentView as NewProfileFragment).nameEditText.editText.setText(name)
            tap(de.talnolor.spf.R.id.profile_new_button_create)
            settle { nav.currentView is ProfilesFragment }
        }
        tap(de.talnolor.spf.R.id.button_profile_select)
        settle { nav.currentView is ProfileSelectFragment }
        fun rows() = views(nav.currentView!!.requireView()).filter { it.getTag(de.talnolor.spf.R.id.tag_profile) != null }
        // the names shown whole in the rows, where they belong (not slid aside over the row's "Delete")
        fun shown() = rows().map { it.findViewById<android.widget.TextView>(de.talnolor.android.R.id.text_profile_name) }
            .filter { v -> android.graphics.Rect().let { v.getGlobalVisibleRect(it) && it.width() == v.width } }.map { it.text.toString() }
        for (left in listOf(listOf("Workdays", "Weekend"), listOf("Weekend"), emptyList())) {
            touch(app, rows().first(), 0.9f to 0.5f, 0.1f to 0.5f)
            frames(app) { shown() == left && rows().size == left.size }
            assertEquals(left, shown())
        }
        settle { texts(nav.currentView!!.requireView()) == listOf(app.getString(de.talnolor.spf.R.string.haf_profiles_empty)) }
        assertEquals(listOf("No saved profiles"), texts(nav.currentView!!.requireView()))
    }

    /**
     * Products on the options screen: every product ticked for a request with all of them; a finger on Tram unticks it,
     * the options saved as a profile, reset (all ticked again) and the profile picked again untick it again; the
     * planner's search sends the products without tram and the stand-in answers with buses only.
     */
    @Test
    fun tramUntickedByFingerLeavesItOutOfTheSearch() {
        val app = startWithRequest()
        val nav = app.getNavigationBase()!!
        fun tap(id: Int) = touchShown(app, nav.currentView!!.requireView().findViewById(id))
        fun products() = views(nav.currentView!!.requireView()).filterIsInstance<CheckedTextView>()
            .filter { (it.parent as View).id == de.talnolor.spf.R.id.list_products }
        fun ticked() = products().associate { it.text.toString() to it.isChecked }
        val all = mapOf("Train" to true, "Tram" to true, "Bus" to true, "Other" to true)

        touch(app, app.findViewById(de.talnolor.android.R.id.button_options_complex))
        settle { nav.currentView is ProfilesFragment && products().isNotEmpty() }
        assertEquals(all, ticked())
        touchShown(app, products().single { it.text == "Tram" })
        settle { ticked()["Tram"] == false }
        assertEquals(all + ("Tram" to false), ticked())

        tap(de.talnolor.spf.R.id.button_profile_save)
        settle { nav.currentView is NewProfileFragment }
        tap(de.talnolor.spf.R.id.profile_new_button_create)
        settle { nav.currentView is ProfilesFragment }
        tap(de.talnolor.android.R.id.button_option_reset)
        settle { AppFeatures.getProfileProvider().activeProfile == null && ticked() == all }
        tap(de.talnolor.spf.R.id.button_profile_select)
        settle { nav.currentView is ProfileSelectFragment }
        touch(app, views(nav.currentView!!.requireView()).single { it.getTag(de.talnolor.spf.R.id.tag_profile) != null })
        settle { nav.currentView is ProfilesFragment && AppFeatures.getProfileProvider().activeProfile != null && ticked()["Tram"] == false }
        assertEquals(all + ("Tram" to false), ticked())

        // without the tram only Bus 35 is ridden (with it, Bus 20 and Tram 1, changing at Rathaus, arrive first at 8:27)
        app.onBackPressedDispatcher.onBackPressed()
        settle { nav.currentView !is ProfilesFragment }
        touchShown(app, app.findViewById(de.talnolor.android.R.id.button_search_default))
        assertEquals(listOf("Bus 35"), connectionsFound(nav).flatMap { it.substringAfter(' ').split(", ") }.distinct())
    }

    /** The app started with request profiles on and the planner's request from Schillerplatz to Stadtpark at 8:00. */
    private fun startWithRequest(): TalnolorApp {
        AppSettings.instance.properties.properties.setProperty("CONN_OPTIONS_PROFILES", "1")
        val app = startApp()
        val time = TalnolorDateTime(ZonedDateTime.now().withHour(8).withMinute(0).withSecond(0).withNano(0))
        ConnectionRequestHolder.setConnectionRequest(ConnectionRequest(station("Schillerplatz"), station("Stadtpark"), time))
        return app
    }

    /** The connections the overview's search found, each as its times and sections. */
    private fun connectionsFound(nav: FragmentPagerState): List<String> {
        settle { nav.currentView is ConnectionOverviewFragment }
        val search = (nav.currentView as ConnectionOverviewFragment).sortViewModel.config.searchRequest!!
        val state = runBlocking {
            withTimeout(30_000) { search.getConnections().first { !it.isLoading && it.connectionData != null || it.errorEvent != null } }
        }
        state.errorEvent?.peek()?.let { throw AssertionError("search failed", it) }
        val list = state.connectionData!!
        return (0 until list.getConnectionCount()).map { list.getConnection(it) }.map { c ->
            "${c.departureStop.departureTime}-${c.arrivalStop.arrivalTime} " + (0 until c.sectionCount).joinToString { c.getSection(it).name }
        }
    }

    private fun station(name: String) = Location(name = name, type = Location.TYPE_STATION)

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
