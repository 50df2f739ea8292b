package de.talnolor.android

import android.content.Intent
import android.net.Uri
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.HciStandInServer
import talnolor.ConnectionRequestHolder
import talnolor.StandIn
import talnolor.startApp

/**
 * A universal link to the trip planner opened from outside: the launcher activity hands it to the main activity, whose
 * UniversalLinkHandler resolves the link's stop ids against the stand-in server and opens the planner with them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class DeepLinkTest {
    @Test
    fun universalLinkOpensThePlannerWithTheLinkedStops() {
        // stop ids as the server hands them out (L= names the stop: 110 Westend, 104 Universität)
        val link = Uri.parse("https://127.0.0.1/?context=TP&ulVersion=1&SID=A%3D1%40L%3D110%40&ZID=A%3D1%40L%3D104%40&time=07:55")
        val app = startApp(Intent(Intent.ACTION_VIEW, link)) {
            it.getNavigationBase()?.currentView is ConnectionRequestScreen && ConnectionRequestHolder.get().target != null
        }

        assertTrue(app.getNavigationBase()!!.currentView.toString(), app.getNavigationBase()!!.currentView is ConnectionRequestScreen)
        val request = ConnectionRequestHolder.get()
        assertEquals("Westend - Universität 07:55", "${request.start?.name} - ${request.target?.name} ${request.requestTime?.formatHourMinute()}")
    }

    companion object {
        private var server: HciStandInServer? = null

        @JvmStatic @BeforeClass
        fun startStandIn() { server = StandIn.start() }

        @JvmStatic @AfterClass
        fun stopStandIn() { server?.stop() }
    }
}
