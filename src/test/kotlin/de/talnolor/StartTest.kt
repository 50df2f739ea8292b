package de.talnolor

import android.Manifest
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.TalnolorStarter
import de.talnolor.android.events.R as EventsR
import de.talnolor.app.menu.NavigationMenuBuilder
import de.talnolor.app.menu.adapter.DrawerEntryHolder
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.app.menu.navigationactions.Events
import de.talnolor.app.menu.navigationactions.Favorites
import de.talnolor.app.menu.navigationactions.Logout
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.app.menu.navigationactions.SavedConnections
import de.talnolor.app.menu.navigationactions.TariffSearch
import de.talnolor.app.menu.navigationactions.TrainSearch
import de.talnolor.app.menu.sideDrawer
import de.talnolor.main.TalnolorApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import talnolor.EventsListFragment
import talnolor.TrainSearchRequestFragment
import talnolor.openFromDrawer
import talnolor.settle
import talnolor.touch

/**
 * The app's start from the launcher: the main activity, its drawer from the menu configuration opened by the toolbar's
 * button, the first page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.Host::class)
class StartTest {
    @Test
    fun launcherStartShowsThePlannerWithTheConfiguredDrawer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS
        )
        val starter = Robolectric.buildActivity(TalnolorStarter::class.java).setup().get()
        val next = shadowOf(starter).nextStartedActivity
        assertEquals(TalnolorApp::class.java.name, next.component!!.className)

        val app = Robolectric.buildActivity(TalnolorApp::class.java, next).setup().visible().get()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (app.getNavigationBase()?.currentPage != null) return@repeat
            Thread.sleep(100)
        }

        assertEquals(ConnectionSearch, app.getNavigationBase()!!.currentPage)
        val configured = NavigationMenuBuilder().apply { sideDrawer() }.items
            .filterIsInstance<NavigationMenuBuilder.ActionBuilder>().map { it.tag }
        val shown = DrawerEntryHolder.getInstance().entries.map { it.tag }
        // signed out: Logout is left out of the drawer (LoginTest)
        assertEquals(configured - Logout.tag, shown.filter { it in configured })

        // the toolbar's button shows the drawer icon (three bars; a drawer of 0 px slides it to NaN, drawn as nothing),
        // opens the drawer, and the events entry the events list (empty here: README, "Jobs that do not run here")
        val icon = app.findViewById<Toolbar>(de.talnolor.spf.R.id.toolbar).navigationIcon as DrawerArrowDrawable
        assertEquals(0f, icon.progress)
        openFromDrawer(app, Events)
        settle { app.getNavigationBase()!!.currentView is EventsListFragment }
        assertEquals(Events, app.getNavigationBase()!!.currentPage)
        // its day header ("Today ..."), date and filter buttons each in their own room (text drawn for real,
        // GraphicsMode: a two-line date button shifted to the filter's baseline ran into the header); a finger on
        // the date button opens the calendar, cancelled it leaves the day, a picked day goes to the button and header
        val date = app.findViewById<Button>(EventsR.id.button_date)
        val header = { app.findViewById<ViewGroup>(EventsR.id.list_events).getChildAt(0) as TextView }
        val rooms = listOf(header(), date, app.findViewById(EventsR.id.button_event_filter)).map { v ->
            IntArray(2).also { v.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }
        }
        assertTrue(rooms.all { !it.isEmpty } && rooms.all { r -> rooms.all { it === r || !Rect.intersects(r, it) } })
        val today = date.text.toString()
        assertEquals(today, header().text.toString())
        val picker = {
            touch(app, date)
            (ShadowDialog.getLatestDialog() as DatePickerDialog).also { assertTrue(it.isShowing) }
        }
        picker().cancel()
        settle { true }
        assertEquals(today, header().text.toString())
        touch(picker().apply { datePicker.updateDate(2031, 0, 15) }.getButton(DialogInterface.BUTTON_POSITIVE))
        settle { date.text.toString() != today }
        assertTrue(date.text.toString() != today && header().text.toString() == date.text.toString())
        // the filter button shows the category bar and darkens the list, a finger on the dark closes it
        val filter = app.findViewById<View>(EventsR.id.view_event_filter_container)
        touch(app, app.findViewById(EventsR.id.button_event_filter))
        assertTrue(filter.isShown)
        touch(app, app.findViewById(EventsR.id.opts_blackbg), 0.5f to 0.9f)
        assertTrue(!filter.isShown)
        // the train search entry its request screen
        openFromDrawer(app, TrainSearch)
        settle { app.getNavigationBase()!!.currentView is TrainSearchRequestFragment }
        assertEquals(TrainSearch, app.getNavigationBase()!!.currentPage)

        // each page opened from the drawer gives the toolbar its own title (My alerts has none: its entry's label),
        // and the drawer marks its entry
        val toolbar = app.findViewById<Toolbar>(de.talnolor.spf.R.id.toolbar)
        val list = app.findViewById<RecyclerView>(de.talnolor.android.R.id.drawer_list)
        for ((action, title) in listOf(TrainSearch to "Train search", SavedConnections to "Saved connections",
                Favorites to "Favorites", TariffSearch to "Fare search", Push to "My alerts")) {
            if (action != TrainSearch) openFromDrawer(app, action)
            settle { app.getNavigationBase()!!.currentPage == action && toolbar.title == title }
            assertEquals(title, toolbar.title)
            assertEquals(listOf(title), (0 until list.childCount).map { list.getChildAt(it) }.filter { it.isActivated }
                .map { row -> (row as ViewGroup).allViews.filterIsInstance<TextView>().first().text.toString() })
        }
    }
}
