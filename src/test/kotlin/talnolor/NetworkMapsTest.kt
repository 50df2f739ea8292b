package talnolor

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.app.menu.navigationactions.NetworkMaps
import de.talnolor.haconmap.view.MapView
import de.talnolor.main.TalnolorApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.HciStandInServer
import java.nio.file.Files
import java.nio.file.Paths

/** The host's part of bindService: the download service is created and hands its binder to the app. */
internal fun bindDownloadService() {
    val application = RuntimeEnvironment.getApplication()
    val service = Robolectric.buildService(NetworkMapService::class.java).create().get()
    shadowOf(application).setComponentNameAndServiceForBindService(
        ComponentName(application, NetworkMapService::class.java), service.onBind(Intent(application, NetworkMapService::class.java)))
}

/**
 * Network maps: the app opened on ACTION_SHOW_NETWORKMAPS lists the plans of NETWORKMAP_SERVER_URL (the
 * stand-in's, one a line, by its line's operator if it has one); a tap on a plan downloads its tile archive through
 * NetworkMapService, and the next tap opens it in NetworkMapFragment, whose map reads its tiles from the downloaded zip.
 * Opened from the drawer in landscape with large text, the list scrolled down and up reuses its rows: each keeps the
 * author line of its own plan.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class NetworkMapsTest {
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private var server: HciStandInServer? = null

    @After
    fun stopStandIn() { server?.stop() }

    @Test
    fun planOfTheServerIsDownloadedAndOpened() {
        server = StandIn.start()
        bindDownloadService()
        fun rows(app: TalnolorApp) = views(app.window.decorView).filter { it.id == de.talnolor.android.R.id.text_network_title }
            .map { (it as TextView).text.toString() }
        val app = startApp(Intent("de.talnolor.android.ACTION_SHOW_NETWORKMAPS")) { rows(it).size == 4 }
        val overview = app.getNavigationBase()!!.currentView as NetworkOverviewFragment
        assertEquals(listOf("net", "Tram 1", "Bus 20", "Bus 35"), rows(app))
        // each plan names its creator, the line's operator; Bus 35 names none, so its row has no author line
        assertEquals(listOf("By Straßenbahn Stadtwerke", "By Stadtbus GmbH"), views(app.window.decorView)
            .filter { it.id == de.talnolor.android.R.id.text_network_author && it.isShown }.map { (it as TextView).text.toString() })

        // first tap: the plan's archive is downloaded; second tap: the plan opens
        val plan = overview.adapter!!.items[1] as NetworkMap
        fun tapTram() = touch(app, views(app.window.decorView).first { (it as? TextView)?.text == "Tram 1" }.parent as View)
        tapTram()
        settle(150) { plan.isAvailable() }
        assertTrue(plan.isAvailable())
        tapTram()
        settle(150) { app.getNavigationBase()!!.currentView is NetworkMapFragment }

        val map = views(app.getNavigationBase()!!.currentView!!.requireView()).filterIsInstance<MapView>().single()
        val tiles = map.tileProvider.layer as ZipTileSource
        assertEquals(plan.getZipFilePath(), tiles.cachePath)
        // the archive's levels 3 to 6 are the map's zoom levels 0 to 3
        assertEquals(3, tiles.maxZoomLevel)

        // back on the list, the user pulls it down: the plans are loaded again and its spinner stops
        app.onBackPressedDispatcher.onBackPressed()
        settle(150) { app.getNavigationBase()!!.currentView === overview && rows(app).size == 4 }
        val refresh = app.findViewById<SwipeRefreshLayout>(de.talnolor.spf.R.id.swipe_refresh)
        pull(app, refresh, app.findViewById(de.talnolor.android.R.id.list_networkplans), 0.1f)
        settle(150) { !refresh.isRefreshing }
        assertFalse("the spinner stops", refresh.isRefreshing)
    }

    @Test
    fun failedDownloadKeepsItsErrorNotification() {
        // with the network gone, the user taps a plan: its download fails, and its error stays in the notifications
        server = StandIn.start()
        bindDownloadService()
        val tram = { app: TalnolorApp -> views(app.window.decorView).firstOrNull { (it as? TextView)?.text == "Tram 1" } }
        val app = startApp(Intent("de.talnolor.android.ACTION_SHOW_NETWORKMAPS")) { tram(it) != null }
        server!!.stop()
        touch(app, tram(app)!!.parent as View)
        val error = { app.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() }
        settle(150) { error() != null }
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .map { it.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString() to it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }
        assertTrue("the error stays: $shown", ("Tram 1" to error()) in shown)
    }

    @Test
    @Config(qualifiers = "land")
    fun rowsWithAnOperatorKeepTheirAuthorLineWhenScrolled() {
        // the stand-in's data with lines of one's own before Bus 35 (no operator): enough rows for the list to reuse them
        val own = (11..15).associate { "Tram $it" to "Tram Süd AG" }
        val timetable = Files.createTempFile("timetable", ".txt")
        Files.writeString(timetable, Files.readString(Paths.get("stubs/hci/standin/timetable.txt")).replace("LINE|B35|",
            own.keys.joinToString("") { "LINE|$it|$it|4|100,105|9|05:00|05:00|60\nOPERATOR|$it|Tram Süd AG\n" } + "LINE|B35|"))
        server = StandIn.start(timetable)
        RuntimeEnvironment.setFontScale(1.3f)
        bindDownloadService()
        val app = startApp()
        openFromDrawer(app, NetworkMaps)
        val list = app.findViewById<RecyclerView>(de.talnolor.android.R.id.list_networkplans)
        settle(150) { texts(list).isNotEmpty() }
        val operators = mapOf("Tram 1" to "Straßenbahn Stadtwerke", "Bus 20" to "Stadtbus GmbH") + own
        val seen = mutableSetOf<Pair<View, String>>()
        for (dy in List(12) { 100 } + List(12) { -100 }) {
            list.scrollBy(0, dy)
            settle { true }
            for (row in (0 until list.childCount).map { list.getChildAt(it) }) {
                val author = row.findViewById<TextView>(de.talnolor.android.R.id.text_network_author) ?: continue
                val title = texts(row).first()
                assertEquals(title, operators[title]?.let { "By $it" }, author.takeIf { it.isShown }?.text?.toString())
                seen += row to title
            }
        }
        // the row of Bus 35 was reused for a line with an operator
        assertTrue(seen.any { (row, title) -> title != "Bus 35" && (row to "Bus 35") in seen })
    }
}
