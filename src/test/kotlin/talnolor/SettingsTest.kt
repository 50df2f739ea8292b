package talnolor

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewConfiguration
import androidx.appcompat.app.AlertDialog
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.app.menu.navigationactions.Settings
import de.talnolor.app.menu.navigationactions.StationTable
import de.talnolor.spf.R
import de.talnolor.ui.view.SettingsButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Settings: the app starts from the launcher on the planner and opens the settings entry of the drawer
 * (Settings, through the drawer's MainNavigationHandler). The user changes the screen the app opens with (the
 * main stack row of SettingsFragment) to the departures; the choice is stored, and the next start from the launcher
 * opens the departure board.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class SettingsTest {

    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun theScreenChosenToOpenWithIsShownAtTheNextStart() {
        val app = startApp()
        assertEquals(ConnectionSearch, app.getNavigationBase()!!.currentPage)

        MainNavigationHandler(app).showStack(Settings.tag)
        settle { app.getNavigationBase()!!.currentView is SettingsFragment }
        // the screen as shown: each section under its heading, each row with its title
        assertEquals(listOf("Privacy", "Usage statistics", "Usage statistics on", "On", "General", "Ticket settings", "Start screen", "Planner", "About", "Allow access"), texts(app.getNavigationBase()!!.currentView!!.requireView()))
        val row = views(app.getNavigationBase()!!.currentView!!.requireView()).filterIsInstance<SettingsButton>()
            .single { it.id == R.id.button_settings_main_stack }
        fun description() = row.findViewById<android.widget.TextView>(de.talnolor.android.R.id.settings_button_description)!!.text.toString()
        assertEquals(app.getString(ConnectionSearch.title), description())

        // the row's dialog lists the stacks of SETTINGS_MAIN_STACK_VALUES; the user picks the departures
        touchShown(app, row)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val choice = (0 until dialog.listView.adapter.count).single { dialog.listView.adapter.getItem(it) == app.getString(StationTable.title) }
        settle { dialog.listView.childCount > choice - dialog.listView.firstVisiblePosition }
        touch(dialog.listView.getChildAt(choice - dialog.listView.firstVisiblePosition))
        // the list clicks the row once it has shown pressed for its time on the app's clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration().toLong()))
        settle { description() == app.getString(StationTable.title) }
        assertEquals(app.getString(StationTable.title), description())

        // the next start from the launcher opens the chosen stack
        app.finish()
        assertEquals(StationTable, startApp().getNavigationBase()!!.currentPage)
    }
}
