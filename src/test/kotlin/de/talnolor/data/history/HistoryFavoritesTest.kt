package de.talnolor.data.history

import android.content.ComponentName
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.app.menu.navigationactions.Favorites
import de.talnolor.app.menu.navigationactions.SavedConnections
import de.talnolor.main.TalnolorApp
import de.talnolor.navigation.NavigationService
import de.talnolor.spf.R
import de.talnolor.ui.history.view.HistoryItemView
import de.talnolor.ui.history.view.LocationHistoryItemView
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ConnectionView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.HciStandInServer
import talnolor.FavoritesScreen
import talnolor.LocationSearchFragment
import talnolor.SavedConnectionsFragment
import talnolor.StandIn
import talnolor.StationTableFragment
import talnolor.StationTableResultScreen
import talnolor.openFromDrawer
import talnolor.settle
import talnolor.startApp
import talnolor.texts
import talnolor.touchQuickAction
import de.talnolor.app.menu.navigationactions.StationTable as StationTableAction

/**
 * History and favourites (job 7): the app starts from the launcher, two stops are used on the departure board (its
 * search puts each into the location history), the board's stops tab lists them with their favourite stars, and the
 * star of one makes it a favourite: the location search offers it first, and the favourites screen (FavoritesScreen,
 * the drawer's entry) lists it alone. A connection planned on the planner and saved by its details' save button is
 * listed on the drawer's Saved connections screen (SavedConnectionsFragment) and opens there in its details again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class HistoryFavoritesTest {
    private inline fun <reified T> TalnolorApp.screen() = supportFragmentManager.fragments.filterIsInstance<T>().singleOrNull()
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Opens the board's stop field, the location search, and returns its list. */
    private fun openSearch(app: TalnolorApp): RecyclerView {
        app.screen<StationTableFragment>()!!.stationInput!!.performClick()
        settle { app.screen<LocationSearchFragment>()?.inputEditText?.isShown == true }
        return app.screen<LocationSearchFragment>()!!.rootView!!.findViewById(R.id.list_location_results)!!
    }

    @Test
    fun aStopStarredOnTheBoardIsAFavouriteOfferedFirstAndListed() {
        val app = startApp()
        StationTableAction.execute(app, app.getNavigationBase()!!)
        settle { app.screen<StationTableFragment>()?.isResumed == true }

        // Rathaus, then Zoo, typed and picked on the location search and searched on the board
        for (name in listOf("Rathaus", "Zoo")) {
            val list = openSearch(app)
            app.screen<LocationSearchFragment>()!!.inputEditText!!.setText(name)
            settle { texts(list).contains(name) }
            (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(name) }.performClick()
            settle { app.screen<StationTableFragment>()?.isResumed == true }
            app.screen<StationTableFragment>()!!.rootView!!.findViewById<View>(R.id.button_search_default)!!.performClick()
            settle { app.screen<StationTableResultScreen>()?.isResumed == true }
            app.getNavigationBase()!!.goBack()
            settle { app.screen<StationTableFragment>()?.isResumed == true }
        }

        // the board's stops tab lists both (the list scrolled), none a favourite; the star of Rathaus's row is tapped
        val stops = app.screen<StationTableFragment>()!!.rootView!!.findViewById<RecyclerView>(de.talnolor.android.R.id.history_recycler_view)!!
        fun rows(): List<LocationHistoryItemView> = (0 until stops.adapter!!.itemCount).mapNotNull { position ->
            stops.scrollToPosition(position)
            settle { true }
            stops.findViewHolderForAdapterPosition(position)?.itemView as? LocationHistoryItemView
        }
        settle { rows().size == 2 }
        assertEquals(listOf("Zoo", "Rathaus"), rows().map { texts(it).first() })
        assertTrue(History.getLocationHistory().items.none { it.isFavorite })
        rows().last().findViewById<View>(R.id.button_favorite).performClick()
        settle { History.getLocationHistory().items.any { it.isFavorite } }
        assertEquals(listOf("Rathaus"), History.getLocationHistory().items.filter { it.isFavorite }.map { it.data.location.name })
        // its star is lit
        settle { rows().any { it.favoriteView.favorite } }
        assertEquals(listOf("Rathaus"), rows().filter { it.favoriteView.favorite }.map { texts(it).first() })

        // the location search offers the favourite first
        val search = openSearch(app)
        app.screen<LocationSearchFragment>()!!.inputEditText!!.setText("")
        settle { texts(search).size == 2 }
        assertEquals(listOf("Rathaus", "Zoo"), texts(search))

        // the favourites screen, the drawer's entry, lists it alone
        openFromDrawer(app, Favorites)
        fun favourites() = app.getNavigationBase()?.currentView as? FavoritesScreen
        settle { favourites()?.view?.let { texts(it) }.orEmpty().isNotEmpty() }
        assertEquals(listOf("Rathaus"), texts(favourites()!!.requireView()))
    }

    @Test
    fun aConnectionSavedFromItsDetailsIsListedUnderSavedConnectionsAndOpensAgain() {
        val context = RuntimeEnvironment.getApplication()
        // the host's part: Android creates the navigation service that the details screen binds to
        shadowOf(context).setComponentNameAndServiceForBindService(ComponentName(context, NavigationService::class.java),
            Robolectric.setupService(NavigationService::class.java).onBind(null))
        val app = startApp()
        fun details() = app.getNavigationBase()?.currentView as? ConnectionDetailsScreen

        // Westend to Universität tomorrow at 7:55, start and target picked on the location search
        for ((input, name) in listOf(R.id.input_start to "Westend", R.id.input_target to "Universität")) {
            app.findViewById<View>(input)!!.performClick()
            settle { app.screen<LocationSearchFragment>()?.inputEditText?.isShown == true }
            val list = app.screen<LocationSearchFragment>()!!.rootView!!.findViewById<RecyclerView>(R.id.list_location_results)!!
            app.screen<LocationSearchFragment>()!!.inputEditText!!.setText(name)
            settle { texts(list).contains(name) }
            (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(name) }.performClick()
            settle { app.findViewById<TextView>(input)?.text == name }
        }
        app.findViewById<View>(R.id.button_datetime)!!.performClick()
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        picker.findViewById<View>(R.id.button_later)!!.performClick()
        picker.findViewById<TimePicker>(R.id.picker_time)!!.apply { hour = 7; minute = 55 }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { !picker.isShowing }
        app.findViewById<View>(R.id.button_search_default)!!.performClick()
        fun firstRow() = app.findViewById<RecyclerView>(R.id.list_connection)?.let { views(it) }.orEmpty().filterIsInstance<ConnectionView>().firstOrNull()
        settle(150) { firstRow()?.isShown == true }
        firstRow()!!.performClick()
        settle(150) { details()?.connectionList?.childCount ?: 0 > 0 }
        val sections = texts(details()!!.connectionList!!)

        // saved by a finger on the word of the details' save button
        val save = details()!!.quickactions!!.saveButton!!
        assertTrue(save.isShown)
        touchQuickAction(app, save)
        assertTrue(save.isSelected)

        // the drawer's Saved connections: the upcoming trips' tab lists it; tapped, its details open again
        openFromDrawer(app, SavedConnections)
        fun rows() = app.screen<SavedConnectionsFragment>()?.view?.let { views(it) }.orEmpty().filterIsInstance<HistoryItemView<*>>()
        settle { rows().isNotEmpty() }
        assertEquals(1, rows().size)
        assertEquals(listOf("8:00 AM", "Westend", "8:20 AM", "Universität"), texts(rows().single()).take(4))
        rows().single().performClick()
        settle(150) { details()?.connectionList?.childCount ?: 0 > 0 }
        assertEquals(sections, texts(details()!!.connectionList!!))
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
