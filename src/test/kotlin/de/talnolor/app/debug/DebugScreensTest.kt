package de.talnolor.app.debug

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.tabs.TabLayout
import de.talnolor.app.TalnolorFileProvider
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.app.menu.navigationactions.Settings
import de.talnolor.data.Location
import de.talnolor.main.TalnolorApp
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.HciStandInServer
import talnolor.HciLocationRepository
import talnolor.SearchRequestParams
import talnolor.StandIn
import talnolor.frames
import talnolor.openFromDrawer
import talnolor.pick
import talnolor.settle
import talnolor.startApp
import talnolor.touch
import talnolor.touchShown

/**
 * Debug screens: in the started app, settings, "about" (the app info screen, its table's labels and values apart):
 * three taps on the services row and the debug password open DebugInfoActivity; its logging tab's "Logging" switch turns the
 * request log on, a location search goes to the stand-in server, the tab lists the logged request, its row opens
 * LogDetailsActivity with the request's headers under their label and the server's answer, and the
 * compact share hands the log out through TalnolorFileProvider; after five planner searches the log runs past its page
 * with the switch still on it, and the Runtime, Build info and Library versions tabs show their lines.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as on a device: the log's long lines wrap as on the screen
class DebugScreensTest {
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aLoggedRequestIsListedShownAndSharedThroughTheFileProvider() {
        val app = startApp()
        // settings, "about": the app info screen; three taps on the services row ask for the debug password
        app.navigateTo(Settings)
        settle { app.findViewById<View>(de.talnolor.spf.R.id.button_settings_about)?.isShown == true }
        touchShown(app, app.findViewById<View>(de.talnolor.spf.R.id.button_settings_about)!!)
        val services = app.getString(de.talnolor.spf.R.string.haf_settings_info_play_services)
        settle { app.findViewById<TableLayout>(de.talnolor.spf.R.id.table_app_info) != null }
        val table = app.findViewById<TableLayout>(de.talnolor.spf.R.id.table_app_info)!!
        // its parts one below the other: the app's name, the copyright, the licences link, the system table
        val parts = listOf(de.talnolor.spf.R.id.text_title, de.talnolor.spf.R.id.text_app_info_copyright, de.talnolor.spf.R.id.text_app_info_legal)
            .map { app.findViewById<TextView>(it)!! } + table
        settle { table.height > 0 }
        assertEquals("Licenses", (parts[2] as TextView).text.toString())
        assertTrue(parts.map { "${it.top}-${it.bottom}" }.toString(), parts.zipWithNext().all { (a, b) -> a.height > 0 && a.bottom <= b.top })
        val rows = (0 until table.childCount).map { table.getChildAt(it) as TableRow }
        // each row reads its label and value apart: the value starts past the label's text
        assertTrue(rows.all { r -> (r.getChildAt(0) as TextView).let { it.left + it.paddingLeft + it.paint.measureText(it.text.toString()) } + 4 <= r.getChildAt(1).left })
        val servicesRow = rows.single { (it.getChildAt(0) as TextView).text.startsWith(services) }
        repeat(3) { touchShown(app, servicesRow.findViewById<View>(de.talnolor.spf.R.id.text_app_info_value)!!) }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        edit(dialog.window!!.decorView)!!.setText("1984")
        touch(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        settle { shadowOf(app).peekNextStartedActivity() != null }
        val debug = Robolectric.buildActivity(DebugInfoActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().visible().get()
        settle { debug.findViewById<View>(de.talnolor.spf.R.id.check_logs) != null }
        touch(debug, debug.findViewById<SwitchMaterial>(de.talnolor.spf.R.id.check_logs)!!.apply { assertEquals("Logging", text.toString()) })

        runBlocking {
            HciLocationRepository(app).search(arrayOf(SearchRequestParams().apply { location = Location(name = "Rathaus", type = 1) }))
        }.getOrThrow()
        val list = debug.findViewById<RecyclerView>(de.talnolor.spf.R.id.list_logs)!!
        settle { texts(list).any { "hciMethod=LocMatch" in it } }
        val row = (0 until list.childCount).map { list.getChildAt(it) as TextView }.single { "hciMethod=LocMatch" in it.text }
        touch(debug, row)
        val details = Robolectric.buildActivity(LogDetailsActivity::class.java, shadowOf(debug).nextStartedActivity)
            .setup().visible().get()
        settle { texts(details.window.decorView).any { "\"extId\": \"102\"" in it } }
        // the response page shows the stand-in's match for Rathaus (stop 102 of the timetable)
        assertTrue(texts(details.window.decorView).any { "\"name\": \"Rathaus\"" in it && "\"extId\": \"102\"" in it })
        // the request page: the headers label with its word above the request's headers
        val (label, headers) = listOf(de.talnolor.spf.R.id.text_log_request_headers_label, de.talnolor.spf.R.id.text_log_request_headers)
            .map { details.findViewById<TextView>(it)!! }
        assertEquals("Headers", label.text.toString())
        assertTrue(label.isShown && "User-Agent->" in headers.text && label.bottom <= headers.top)

        shadowOf(details).clickMenuItem(de.talnolor.spf.R.id.menu_logs_share_compact)
        settle { shadowOf(details).peekNextStartedActivity() != null }
        val share = shadowOf(details).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single()
        assertEquals(TalnolorFileProvider.getAuthority(app), uri.authority)
        val shared = app.contentResolver.openAssetFileDescriptor(uri, "r")!!.createInputStream().bufferedReader().readText()
        assertTrue(shared, shared.contains("## URL ##\n" + row.text.toString().substringAfter(" - ")))
        assertTrue(shared, shared.substringAfter("## Response Body ##").contains("\"name\":\"Rathaus\",\"extId\":\"102\""))

        // five planner searches (start and target picked once): the log runs past its page, the switch stays on the page
        openFromDrawer(app, ConnectionSearch)
        pick(app, de.talnolor.spf.R.id.input_start, "Westend")
        pick(app, de.talnolor.spf.R.id.input_target, "Universität")
        repeat(5) {
            touchShown(app, app.findViewById<View>(de.talnolor.spf.R.id.button_search_default)!!)
            settle(150) { (app.findViewById<RecyclerView>(de.talnolor.spf.R.id.list_connection)?.childCount ?: 0) > 1 }
            app.onBackPressedDispatcher.onBackPressed()
            settle { app.findViewById<View>(de.talnolor.spf.R.id.button_search_default)?.isShown == true }
        }
        settle { list.canScrollVertically(1) }
        val switch = debug.findViewById<SwitchMaterial>(de.talnolor.spf.R.id.check_logs)!!
        val at = IntArray(2).also { switch.getLocationInWindow(it) }
        assertTrue("${list.adapter!!.itemCount} rows, switch at ${at[1]}", list.canScrollVertically(1) && switch.isShown &&
            switch.height > 0 && at[1] + switch.height <= debug.window.decorView.height)

        // the other tabs, tapped: each page shows its lines one below another within the window
        val tabs = debug.findViewById<TabLayout>(de.talnolor.spf.R.id.tabs_debug_info)!!
        val pager = debug.findViewById<ViewPager>(de.talnolor.spf.R.id.pager_debug_info)!!
        fun recycler(v: View): RecyclerView? = v as? RecyclerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { recycler(g.getChildAt(it)) } }
        val firstLines = (1..3).map { tab ->
            touch(debug, tabs.getTabAt(tab)!!.view)
            val page = { (0 until pager.childCount).map { pager.getChildAt(it) }.singleOrNull { it.left == pager.scrollX }?.let(::recycler) }
            // the pager slides to the page as frames are drawn
            frames(debug) { pager.scrollX == tab * pager.width && (page()?.childCount ?: 0) > 1 }
            val rows = (0 until page()!!.childCount).map { page()!!.getChildAt(it) }
            assertTrue(rows.all { it.height > 0 } && rows.zipWithNext().all { (a, b) -> a.bottom <= b.top } && rows.first().bottom <= page()!!.height)
            texts(rows.first()).single()
        }
        assertEquals(listOf("Configuration", "TALNOLOR App"), firstLines.take(2))
        assertTrue(firstLines[2], "AndroidX" in firstLines[2])
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
