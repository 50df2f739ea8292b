package talnolor

import android.content.pm.ShortcutManager
import android.view.View
import de.talnolor.data.Location
import de.talnolor.main.TalnolorApp
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.HciStandInServer

/**
 * Dynamic shortcuts: a trip search from the planner screen of the started app stores its target as a shortcut
 * candidate (Room, AppDatabase) and publishes it through the ShortcutManager; the published shortcut opens the
 * planner with that target.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class ShortcutsTest {
    @Test
    fun searchedTargetBecomesADynamicShortcutThatOpensThePlanner() {
        val context = RuntimeEnvironment.getApplication()
        val app = startApp { it.getNavigationBase()?.currentView != null }
        // start and target as the location search hands them to the planner, then the search button
        ConnectionRequestHolder.setConnectionRequest(ConnectionRequest(station("Westend"), station("Universität"), TalnolorDateTime()))
        touchShown(app, app.findViewById<View>(de.talnolor.android.R.id.button_search_default)!!)
        val shortcuts = context.getSystemService(ShortcutManager::class.java)!!
        settle(150) { shortcuts.dynamicShortcuts.isNotEmpty() }

        val shortcut = shortcuts.dynamicShortcuts.single()
        assertEquals("Universität", shortcut.shortLabel)
        // the launcher opens the shortcut: the planner with its target (from the current position)
        ConnectionRequestHolder.setConnectionRequest(ConnectionRequest(null, null, null))
        Robolectric.buildActivity(TalnolorApp::class.java, shortcut.intent).setup().visible()
        settle(150) { ConnectionRequestHolder.get().target != null }
        assertEquals("Universität", ConnectionRequestHolder.get().target?.name)
    }

    private fun station(name: String) = Location(name = name, type = Location.TYPE_STATION)

    companion object {
        private var server: HciStandInServer? = null

        @JvmStatic @BeforeClass
        fun startStandIn() { server = StandIn.start() }

        @JvmStatic @AfterClass
        fun stopStandIn() { server?.stop() }
    }
}
