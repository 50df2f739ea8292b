package de.talnolor.tariff

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.TariffSearchActivity
import de.talnolor.app.menu.navigationactions.TariffSearch
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.HciStandInServer
import talnolor.LocationSearchFragment
import talnolor.StandIn
import talnolor.TariffListScreen
import talnolor.TariffSearchScreen
import talnolor.openFromDrawer
import talnolor.settle
import talnolor.startApp
import talnolor.texts
import talnolor.touch
import talnolor.touchShown

/**
 * The tariff search: the intent the app handles for it (ACTION_TARIFFSEARCH with a filter naming start and
 * destination) opens the tariff search screen, which searches by itself; the stand-in answers the TariffSearch with
 * the fare of the earliest connection (FARE record) and the tariff list screen lists it. The drawer's tariff search
 * takes its start from the configured filter (TARIFF_SEARCH_DEFAULT_FILTERSTRING); its target row opens the location
 * search (TariffSearchClickListener), the stop picked there comes back as the target and the search lists its fare;
 * searched before, without a target, the screen stays and shows the app's message for a missing destination
 * (LocationResolveRunnable).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class TariffSearchTest {

    private fun fragments(fm: FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + if (it.isAdded) fragments(it.childFragmentManager) else emptyList() }

    private inline fun <reified T : Fragment> find(fm: FragmentManager): T? = fragments(fm).filterIsInstance<T>().firstOrNull()

    private fun listScreen(fm: FragmentManager): TariffListScreen? = find(fm)

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The tariff search as another app's intent starts it, with the relation's [filter]. */
    private fun open(filter: String): TariffSearchActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val intent = Intent("de.talnolor.android.ACTION_TARIFFSEARCH").putExtra("de.talnolor.android.EXTRA_TARIFF_FILTER", filter)
        return Robolectric.buildActivity(TariffSearchActivity::class.java, intent).setup().visible().get()
    }

    @Test
    fun theFilterOfTheIntentListsTheFareOfTheRelation() {
        val app = open("sFltr=A%3D1%40O%3DWestend%40L%3D110&zFltr=A%3D1%40O%3DUniversit%C3%A4t%40L%3D104")
        settle { listScreen(app.supportFragmentManager)?.view?.let { texts(it).any { t -> t.contains("€") } } == true }
        val shown = texts(listScreen(app.supportFragmentManager)!!.requireView())
        // Westend - Universität: 3.6 km ridden, base fare 1.50 and 0.30 for each started km
        assertEquals(listOf("Einzelfahrschein", "€2.70"), shown.filter { it == "Einzelfahrschein" || it.contains("€") })
    }

    @Test
    fun theDrawersSearchListsTheFareOfATargetPickedInTheLocationSearchAndNoTargetGivesTheAppsMessage() {
        val app = startApp()
        openFromDrawer(app, TariffSearch)
        val fm = app.supportFragmentManager
        settle { find<TariffSearchScreen>(fm)?.isResumed == true }
        val screen = find<TariffSearchScreen>(fm)!!
        fun shown(text: String) = views(screen.requireView()).first { it is TextView && it.text.toString() == text }
        shown("Hauptbahnhof")

        // no target: the screen stays with the app's message
        touchShown(app, shown("Show tariffs"))
        settle { ShadowToast.getTextOfLatestToast() == "Please enter a destination." }
        assertEquals("Please enter a destination.", ShadowToast.getTextOfLatestToast())
        assertNull(listScreen(fm))

        // the target row opens the location search; the stop typed and picked there is the target
        touchShown(app, shown("Not set"))
        settle { find<LocationSearchFragment>(fm)?.inputEditText?.isShown == true }
        val search = find<LocationSearchFragment>(fm)!!
        search.inputEditText!!.setText("Univ")
        val matches = search.rootView!!.findViewById<RecyclerView>(de.talnolor.spf.R.id.list_location_results)!!
        settle { texts(matches).isNotEmpty() }
        touch(app, matches.getChildAt(0))
        settle { screen.isResumed }
        shown("Universität")
        touchShown(app, shown("Show tariffs"))
        settle { listScreen(fm)?.view?.let { texts(it).any { t -> t.contains("€") } } == true }
        // Hauptbahnhof - Universität on Tram 1: 2.6 km ridden, 3 started km
        assertEquals(listOf("Einzelfahrschein", "€2.40"), texts(listScreen(fm)!!.requireView()).filter { it == "Einzelfahrschein" || it.contains("€") })
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
