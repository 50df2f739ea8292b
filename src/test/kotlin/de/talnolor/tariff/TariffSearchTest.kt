package de.talnolor.tariff

import android.Manifest
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import de.talnolor.android.TariffSearchActivity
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
import talnolor.StandIn
import talnolor.TariffListScreen
import talnolor.settle
import talnolor.texts

/**
 * The tariff search (job 12): the intent the app handles for it (ACTION_TARIFFSEARCH with a filter naming start and
 * destination) opens the tariff search screen, which searches by itself; the stand-in answers the TariffSearch with
 * the fare of the earliest connection (FARE record) and the tariff list screen lists it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class TariffSearchTest {

    private fun listScreen(fm: FragmentManager): TariffListScreen? = fm.fragments.firstNotNullOfOrNull {
        it as? TariffListScreen ?: (it as Fragment).takeIf { f -> f.isAdded }?.let { f -> listScreen(f.childFragmentManager) }
    }

    @Test
    fun theFilterOfTheIntentListsTheFareOfTheRelation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val intent = Intent("de.talnolor.android.ACTION_TARIFFSEARCH")
            .putExtra("de.talnolor.android.EXTRA_TARIFF_FILTER", "sFltr=A%3D1%40O%3DWestend%40L%3D110&zFltr=A%3D1%40O%3DUniversit%C3%A4t%40L%3D104")
        val app = Robolectric.buildActivity(TariffSearchActivity::class.java, intent).setup().visible().get()
        settle { listScreen(app.supportFragmentManager)?.view?.let { texts(it).any { t -> t.contains("€") } } == true }
        val shown = texts(listScreen(app.supportFragmentManager)!!.requireView())
        // Westend - Universität: 3.6 km ridden, base fare 1.50 and 0.30 for each started km
        assertEquals(listOf("Einzelfahrschein", "€2.70"), shown.filter { it == "Einzelfahrschein" || it.contains("€") })
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
