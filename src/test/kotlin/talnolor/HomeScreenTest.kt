package talnolor

import android.Manifest
import android.content.DialogInterface
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.app.menu.navigationactions.Home
import de.talnolor.app.menu.navigationactions.News
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.home.view.HomeModulePlannedConnectionsView
import de.talnolor.home.view.HomeModuleRssView
import de.talnolor.home.view.HomeModuleSimpleSearchView
import de.talnolor.main.TalnolorApp
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.HciStandInServer
import java.time.ZonedDateTime

/**
 * Home screen: the drawer's home entry opens the home screen, which lists the modules HOME_MODULE configures
 * (the simple search, the connection history and the news of the channel HOME_MODULE_RSS_0_CHANNEL names); the news
 * module shows that channel's items, loaded from the stand-in's feed, and the history module a connection stored in the
 * history; opened again after another page, the home screen shows both again, and right after News its news, an item
 * of which, tapped, opens its NewsItemScreen. Each tap is a finger's, on the view topmost at the module's point: the
 * stored trip opens its details, reloaded from the server without an error message, the search field the location search,
 * and the edit entry below the modules the editor.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class HomeScreenTest {
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * A finger's tap on the middle of [v] (scrolled into the window first, as a user scrolls to it): down and up at its
     * point in the window, taken by the view topmost there.
     */
    private fun tap(app: TalnolorApp, v: View) {
        v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
        touch(app, v)
    }

    @Test
    fun homeScreenShowsTheConfiguredModulesWithTheServersNews() {
        val app = startApp()
        openFromDrawer(app, Home)
        fun modules() = (app.getNavigationBase()?.currentView as? HomeFragment)?.let { views(it.requireView()) }.orEmpty()
        fun news() = modules().filterIsInstance<HomeModuleRssView>().firstOrNull()?.adapter?.items.orEmpty().map { it.title }
        settle(150) { news().isNotEmpty() }

        assertEquals(listOf(HomeModuleSimpleSearchView::class, HomeModulePlannedConnectionsView::class, HomeModuleRssView::class),
            modules().filter { it is HomeModuleSimpleSearchView || it is HomeModulePlannedConnectionsView || it is HomeModuleRssView }.map { it::class })
        val rss = modules().filterIsInstance<HomeModuleRssView>().single()
        assertEquals("Verkehrsmeldungen", rss.findViewById<TextView>(de.talnolor.spf.R.id.home_module_caption_text).text.toString())
        assertEquals(listOf("Tram 1 fährt wieder im 10-Minuten-Takt", "Umleitung Bus 20"), news())

        // a connection of the stand-in stored in the history, as the details screen stores it, is listed by the history module
        val overview = OverviewViewModel(app.application)
        val at8 = ZonedDateTime.now().withHour(8).withMinute(0).withSecond(0).withNano(0)
        overview.eachRepository(false, ForSelectedGroupsAction(ConnectionRequest(Location(name = "Westend", type = Location.TYPE_STATION),
            Location(name = "Universität", type = Location.TYPE_STATION), TalnolorDateTime(at8))))
        val found = runBlocking { withTimeout(30_000) { overview.config.searchRequest!!.getConnections().first { !it.isLoading && it.connectionData != null } } }
        History.add(found.connectionData!!.getConnection(0), TalnolorDateTime())
        val history = modules().filterIsInstance<HomeModulePlannedConnectionsView>().single()
        settle { "Westend" in texts(history) }
        assertEquals(listOf("8:00 AM", "Westend", "8:20 AM", "Universität"), texts(history).take(4))
        // the trip tapped opens its details
        tap(app, views(history).first { it.hasOnClickListeners() && "Westend" in texts(it) })
        fun details() = (app.getNavigationBase()?.currentView as? ConnectionDetailsScreen)?.view?.let(::texts).orEmpty()
        settle { "Universität" in details() }
        assertEquals(listOf(true, true), listOf("Westend" in details(), "Universität" in details()))
        // the stored trip reloaded from the server (its reconstruction) without an error message
        val refresh = (app.getNavigationBase()!!.currentView as ConnectionDetailsScreen).refreshViewModel!!
        settle { refresh.refreshJob?.isCompleted == true }
        assertEquals(listOf(true, null), listOf(refresh.refreshResult.value != null, ShadowToast.getTextOfLatestToast()))

        // opened again from the drawer after the planner: the new home screen shows the news and the trip again
        openFromDrawer(app, ConnectionSearch)
        settle { app.getNavigationBase()?.currentView !is HomeFragment }
        openFromDrawer(app, Home)
        settle(150) { news().isNotEmpty() }
        assertEquals(listOf("Tram 1 fährt wieder im 10-Minuten-Takt", "Umleitung Bus 20"), news())
        assertEquals(listOf("8:00 AM", "Westend", "8:20 AM", "Universität"),
            texts(modules().filterIsInstance<HomeModulePlannedConnectionsView>().single()).take(4))
        // the search module's target field tapped opens the location search
        tap(app, modules().filterIsInstance<HomeModuleSimpleSearchView>().single().targetInput)
        settle { app.getNavigationBase()?.currentView is LocationSearchFragment }
        assertTrue(app.getNavigationBase()?.currentView is LocationSearchFragment)

        // opened right after News, whose feed update it joins: the news shown; an item tapped opens its item screen
        openFromDrawer(app, News)
        openFromDrawer(app, Home)
        settle(150) { news().isNotEmpty() }
        assertEquals(listOf("Tram 1 fährt wieder im 10-Minuten-Takt", "Umleitung Bus 20"), news())
        val pager = views(modules().filterIsInstance<HomeModuleRssView>().single()).filterIsInstance<RecyclerView>().first()
        tap(app, pager.findViewHolderForAdapterPosition(0)!!.itemView)
        settle { app.getNavigationBase()?.currentView is NewsItemScreen }
        assertEquals("Tram 1 fährt wieder im 10-Minuten-Takt",
            (app.getNavigationBase()!!.currentView as NewsItemScreen).requireView().findViewById<TextView>(de.talnolor.spf.R.id.news_item_title).text.toString())

        // the edit entry, with its word below the modules, opens the home screen editor
        openFromDrawer(app, Home)
        val edit = app.findViewById<TextView>(de.talnolor.spf.R.id.view_home_module_edit_home_screen)
        assertEquals("Edit home screen", edit.text.toString())
        tap(app, edit)
        settle { app.getNavigationBase()?.currentView is HomeModuleStore }
        assertTrue(app.getNavigationBase()?.currentView is HomeModuleStore)
    }

    @Test
    fun homeSearchModuleOpensThePlannerWithTheStopPicked() {
        val app = startApp()
        openFromDrawer(app, Home)
        fun module() = (app.getNavigationBase()?.currentView as? HomeFragment)?.view?.let(::views).orEmpty()
            .filterIsInstance<HomeModuleSimpleSearchView>().firstOrNull()
        settle { module() != null }
        val m = module()!!
        assertEquals(listOf("From", "To", "Current position", true), listOf(m.startInput.hint.toString(), m.targetInput.hint.toString(),
            m.currentPositionButton.contentDescription.toString(), m.currentPositionButton.drawable != null))
        // back from the location search without a pick: Home as it was
        tap(app, m.targetInput)
        settle { app.getNavigationBase()?.currentView is LocationSearchFragment }
        app.onBackPressedDispatcher.onBackPressed()
        settle { app.getNavigationBase()?.currentView is HomeFragment }
        assertTrue(app.getNavigationBase()?.currentView is HomeFragment)
        // a row tapped, the stop typed and tapped in the location search's list: the planner opens with it; then the other row
        fun pickOnHome(row: (HomeModuleSimpleSearchView) -> View, name: String): List<String> {
            settle { module()?.isShown == true }
            tap(app, row(module()!!))
            settle(150) { (app.getNavigationBase()?.currentView as? LocationSearchFragment)?.inputEditText != null }
            val search = app.getNavigationBase()!!.currentView as LocationSearchFragment
            search.inputEditText!!.setText(name)
            val list = search.rootView!!.findViewById<RecyclerView>(de.talnolor.spf.R.id.list_location_results)!!
            settle(150) { name in texts(list) }
            touch(app, (0 until list.childCount).map { list.getChildAt(it) }.first { name in texts(it) })
            settle(150) { app.getNavigationBase()?.currentView is ConnectionRequestScreen }
            val planner = app.getNavigationBase()!!.currentView!!.requireView()
            return listOf(de.talnolor.spf.R.id.input_start, de.talnolor.spf.R.id.input_target).map { planner.findViewById<TextView>(it).text.toString() }
        }
        assertEquals(listOf("Current position", "Rathaus"), pickOnHome({ it.targetInput }, "Rathaus"))
        openFromDrawer(app, Home)
        assertEquals(listOf("Westend", ""), pickOnHome({ it.startInput }, "Westend"))
    }

    @Test
    fun homeSearchModuleWithoutLocationPermissionOpensThePlannerWithAnEmptyStart() {
        val app = startApp()
        shadowOf(app.application).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        openFromDrawer(app, Home)
        fun module() = (app.getNavigationBase()?.currentView as? HomeFragment)?.view?.let(::views).orEmpty()
            .filterIsInstance<HomeModuleSimpleSearchView>().firstOrNull()
        settle { module()?.isShown == true }
        tap(app, module()!!.targetInput)
        settle(150) { (app.getNavigationBase()?.currentView as? LocationSearchFragment)?.inputEditText != null }
        touch(app, foundOnLocationSearch(app, "Rathaus"))
        settle(150) { app.getNavigationBase()?.currentView is ConnectionRequestScreen }
        val planner = app.getNavigationBase()!!.currentView!!.requireView()
        assertEquals(listOf("", "Rathaus"), listOf(de.talnolor.spf.R.id.input_start, de.talnolor.spf.R.id.input_target)
            .map { planner.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun homeScreenEditorMovesAModuleByItsDragHandle() {
        val app = startApp()
        openFromDrawer(app, Home)
        fun modules() = (app.getNavigationBase()?.currentView as? HomeFragment)?.let { views(it.requireView()) }.orEmpty()
        settle { modules().any { it is HomeModuleRssView } }
        val menu = shadowOf(app).optionsMenu
        shadowOf(app).clickMenuItem((0 until menu.size()).map { menu.getItem(it) }.single { it.title == "Edit home screen" }.itemId)
        settle { app.getNavigationBase()?.currentView is HomeModuleStore }
        val list = (app.getNavigationBase()!!.currentView as HomeModuleStore).requireView() as RecyclerView
        settle { texts(list).size == 5 }
        assertEquals(listOf("Shown on the home screen", "Search", "Planned trips", "News", "Hidden from the home screen"), texts(list))

        // a finger on the news row's handle drags it below the second header, at once (no long press)
        val handle = list.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(de.talnolor.spf.R.id.image_home_module_editor_drag)
        val at = IntArray(2).also { handle.getLocationInWindow(it) }
        val x = at[0] + handle.width / 2f
        val y = at[1] + handle.height / 2f
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, dy: Float) {
            app.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y + dy, 0))
            frames(app) { true }
        }
        touch(MotionEvent.ACTION_DOWN, 0f)
        for (step in 1..8) touch(MotionEvent.ACTION_MOVE, step * list.getChildAt(4).height / 4f)
        touch(MotionEvent.ACTION_UP, 2f * list.getChildAt(4).height)
        frames(app) { texts(list) == listOf("Shown on the home screen", "Search", "Planned trips", "Hidden from the home screen", "News") }
        assertEquals(listOf("Shown on the home screen", "Search", "Planned trips", "Hidden from the home screen", "News"), texts(list))

        // back asks whether to save; "Yes" saves it, and back again leaves the editor without asking: Home shows no news
        app.onBackPressedDispatcher.onBackPressed()
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        touch((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        settle { ShadowDialog.getLatestDialog()?.isShowing == false }
        app.onBackPressedDispatcher.onBackPressed()
        settle { modules().any { it is HomeModuleSimpleSearchView } }
        assertEquals(listOf(false, true, false), listOf(ShadowDialog.getLatestDialog().isShowing,
            modules().any { it is HomeModulePlannedConnectionsView }, modules().any { it is HomeModuleRssView }))
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
