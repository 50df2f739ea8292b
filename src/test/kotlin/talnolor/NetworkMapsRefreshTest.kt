package talnolor

import android.widget.TextView
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.app.menu.navigationactions.NetworkMaps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.HciStandInServer

/**
 * Network maps loaded while their list is open: the app started while its server could not be reached has no
 * plans; with the server back, the list pulled down lists them under their group. A class of its own: the plans the
 * app loaded stay for the other tests of a class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class NetworkMapsRefreshTest {
    private var server: HciStandInServer? = null

    @After
    fun stopStandIn() { server?.stop() }

    @Test
    fun plansLoadedWhileTheListIsOpenAreListed() {
        bindDownloadService()
        val app = startApp()
        openFromDrawer(app, NetworkMaps)
        val list = app.findViewById<RecyclerView>(de.talnolor.android.R.id.list_networkplans)
        assertEquals(0, list.adapter!!.itemCount)
        server = StandIn.start()
        pull(app, app.findViewById(de.talnolor.spf.R.id.swipe_refresh), list, 0.1f)
        settle(150) { texts(list).isNotEmpty() }
        assertEquals(listOf("net", "Tram 1", "Bus 20", "Bus 35"), list.allViews.filter { it.id == de.talnolor.android.R.id.text_network_title }
            .map { (it as TextView).text.toString() }.toList())
    }
}
