package de.talnolor.data.history

import android.content.ComponentName
import android.content.DialogInterface
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.app.menu.navigationactions.Favorites
import de.talnolor.app.menu.navigationactions.SavedConnections
import de.talnolor.main.TalnolorApp
import de.talnolor.navigation.NavigationService
import de.talnolor.spf.R
import de.talnolor.ui.history.view.HistoryItemView
import de.talnolor.ui.history.view.LocationHistoryItemView
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.takemethere.view.TakeMeThereView
import de.talnolor.ui.view.ConnectionView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.HciStandInServer
import talnolor.FavoriteLocationDialog
import talnolor.FavoritesScreen
import talnolor.LocationSearchFragment
import talnolor.NavigationBridge
import talnolor.NavigationMapScreen
import talnolor.SavedConnectionsFragment
import talnolor.SmartLocationUi
import talnolor.StandIn
import talnolor.StationTableFragment
import talnolor.StationTableResultScreen
import talnolor.frames
import talnolor.openFromDrawer
import talnolor.pickOnDialog
import talnolor.settle
import talnolor.startApp
import talnolor.texts
import talnolor.touch
import talnolor.touchShown
import java.time.Clock
import java.time.ZoneId
import java.time.ZonedDateTime
import talnolor.touchQuickAction
import de.talnolor.app.menu.navigationactions.StationTable as StationTableAction

/**
 * History and favourites: the app starts from the launcher, two stops are used on the departure board (its
 * search puts each into the location history), the board's stops tab lists them with their favourite stars, and the
 * star of one makes it a favourite: the location search offers it first, and the favourites screen (FavoritesScreen,
 * the drawer's entry) lists it alone. The drawer's Saved connections screen (SavedConnectionsFragment) without one
 * opens the planner by its Plan a trip button; a search there made a favourite by the overview's star, and a connection
 * saved by its details' save button, is listed on Saved connections and opens there in its details again.
 * The take-me-there bar above its upcoming trips offers the templates with no place saved, and plans the trip to a place,
 * as the same bar on the board's stops tab does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class HistoryFavoritesTest {
    private inline fun <reified T> TalnolorApp.screen() = supportFragmentManager.fragments.filterIsInstance<T>().singleOrNull()
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Each test starts with an empty location history, as a fresh install (the repositories are kept in statics). */
    @Before fun emptyHistory() { History.resetRepositories(); History.getLocationHistoryRepository().deleteAll() }

    /** Opens the board's stop field, the location search, and returns its list. */
    private fun openSearch(app: TalnolorApp): RecyclerView {
        touch(app, app.screen<StationTableFragment>()!!.stationInput!!)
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
            touch(app, (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(name) })
            settle { app.screen<StationTableFragment>()?.isResumed == true }
            touchShown(app, app.screen<StationTableFragment>()!!.rootView!!.findViewById<View>(R.id.button_search_default)!!)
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
        touchShown(app, rows().last().findViewById<View>(R.id.button_favorite))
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
        // its row shows no star: nothing there acts on one
        assertTrue(views(favourites()!!.requireView()).none { it.id == R.id.button_favorite && it.isShown })
    }

    @Test
    fun aConnectionSavedFromItsDetailsIsListedUnderSavedConnectionsAndOpensAgain() {
        val context = RuntimeEnvironment.getApplication()
        // the host's part: Android creates the navigation service that the details screen binds to
        shadowOf(context).setComponentNameAndServiceForBindService(ComponentName(context, NavigationService::class.java),
            Robolectric.setupService(NavigationService::class.java).onBind(null))
        val app = startApp()
        fun details() = app.getNavigationBase()?.currentView as? ConnectionDetailsScreen

        // the drawer's Saved connections without one: its text, and its Plan a trip button opening the planner by a finger
        openFromDrawer(app, SavedConnections)
        settle { app.findViewById<View>(R.id.button_history_empty_list_add)?.isShown == true }
        assertEquals(listOf("No upcoming trips", "Plan a trip"), texts(app.findViewById<View>(R.id.button_history_empty_list_add)!!.parent as View))
        touch(app, app.findViewById(R.id.button_history_empty_list_add))
        settle { app.findViewById<View>(R.id.input_start)?.isShown == true }

        // Westend to Universität tomorrow at 7:55, start and target picked on the location search
        for ((input, name) in listOf(R.id.input_start to "Westend", R.id.input_target to "Universität")) {
            touchShown(app, app.findViewById<View>(input)!!)
            settle { app.screen<LocationSearchFragment>()?.inputEditText?.isShown == true }
            val list = app.screen<LocationSearchFragment>()!!.rootView!!.findViewById<RecyclerView>(R.id.list_location_results)!!
            app.screen<LocationSearchFragment>()!!.inputEditText!!.setText(name)
            settle { texts(list).contains(name) }
            touch(app, (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(name) })
            settle { app.findViewById<TextView>(input)?.text == name }
        }
        touchShown(app, app.findViewById<View>(R.id.button_datetime)!!)
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        touch(picker.findViewById<View>(R.id.button_later)!!)
        picker.findViewById<TimePicker>(R.id.picker_time)!!.apply { hour = 7; minute = 55 }
        touch(picker.getButton(DialogInterface.BUTTON_POSITIVE))
        settle { !picker.isShowing }
        touchShown(app, app.findViewById<View>(R.id.button_search_default)!!)
        fun firstRow() = app.findViewById<RecyclerView>(R.id.list_connection)?.let { views(it) }.orEmpty().filterIsInstance<ConnectionView>().firstOrNull()
        settle(150) { firstRow()?.isShown == true }
        // the overview's star, by a finger, makes the search a favourite: its image turns to the active star
        val star = app.findViewById<View>(R.id.connection_overview_summary_header)!!.findViewById<ImageView>(R.id.button_favorite)
        touch(app, star)
        settle { ShadowToast.getTextOfLatestToast() == app.getString(R.string.haf_toast_favorite_added) }
        assertEquals(app.getDrawable(R.drawable.haf_ic_fav_active)!!.constantState, star.drawable.constantState)
        touch(app, firstRow()!!)
        settle(150) { details()?.connectionList?.childCount ?: 0 > 0 }
        val sections = texts(details()!!.connectionList!!)

        // saved by a finger on the word of the details' save button, and on its dialog's Save connection
        val save = details()!!.quickactions!!.saveButton!!
        assertTrue(save.isShown)
        touchQuickAction(app, save)
        pickOnDialog(app.getString(R.string.haf_connection_store_only))
        assertTrue(save.isSelected)

        // the drawer's Saved connections: the upcoming trips' tab lists it; tapped, its details open again
        openFromDrawer(app, SavedConnections)
        fun rows() = app.screen<SavedConnectionsFragment>()?.view?.let { views(it) }.orEmpty().filterIsInstance<HistoryItemView<*>>()
        settle { rows().isNotEmpty() }
        assertEquals(1, rows().size)
        assertEquals(listOf("8:00 AM", "Westend", "8:20 AM", "Universität"), texts(rows().single()).take(4))
        touch(app, rows().single())
        settle(150) { details()?.connectionList?.childCount ?: 0 > 0 }
        assertEquals(sections, texts(details()!!.connectionList!!))
        // without an error message: the last toast still the favourite's
        assertEquals(app.getString(R.string.haf_toast_favorite_added), ShadowToast.getTextOfLatestToast())

        // a finger on its Start navigation navigates it: the navigation map with a card for each ride; the tram's card,
        // swiped to by a finger on the cards' heads, lists the stops of its ride as the saved connection keeps them
        touchQuickAction(app, details()!!.quickactions!!.navigateButton)
        fun map() = app.getNavigationBase()?.currentView as? NavigationMapScreen
        settle(150) { map()?.mapContent?.resumeButton?.isShown == true }
        val cards = map()!!.mapContent.cardPager
        for (page in 1..2) {
            touch(app, cards.children.single { it.left == cards.scrollX }.findViewById(R.id.text_navigate_card_head), 0.8f to 0.5f, 0.1f to 0.5f)
            frames(app) { cards.currentItem == page && cards.children.any { it.left == cards.scrollX } }
        }
        fun stops() = views(cards).filter { it.id == R.id.list_navigate_card_stops }.map { texts(it).filter { t -> t.first().isLetter() } }
        val tram = listOf("Hauptbahnhof", "Marktplatz", "Rathaus", "Stadtpark", "Universität")
        settle { tram in stops() }
        assertTrue(stops().toString(), tram in stops())
        (app.progressSource as NavigationBridge).stop(true)
    }

    /**
     * Saved connections' take-me-there bar, tapped by a finger: with no place its templates and the add item, each with
     * its icon and name in its own room; the Home template opens the editor named Home, where its place is picked and
     * added; then the bar holds that place and the add item, which opens an empty editor that can't add without a
     * place; the place, described by its title and name, plans the trip to it from a start picked on the location search
     * (the device's location is off), on Saved connections and on the departure board's Stops tab.
     */
    @Test
    fun theTakeMeThereBarOfSavedConnectionsOffersTemplatesAndPlansTheTripToAPlace() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        val app = startApp()
        fun editor() = app.supportFragmentManager.findFragmentByTag(SmartLocationUi.EDITOR_TAG) as? FavoriteLocationDialog
        fun pick(name: String) {
            settle(150) { app.getNavigationBase()?.currentView is LocationSearchFragment }
            val search = app.getNavigationBase()!!.currentView as LocationSearchFragment
            search.inputEditText!!.setText(name)
            val list = search.rootView!!.findViewById<RecyclerView>(R.id.list_location_results)!!
            settle(150) { texts(list).contains(name) }
            touch(app, (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(name) })
        }
        openFromDrawer(app, SavedConnections)
        fun items() = views(app.window.decorView)
            .filter { it is TakeMeThereView && it.isShown }.flatMap { bar -> (0 until (bar as ViewGroup).childCount).map { bar.getChildAt(it) } }
        settle { items().isNotEmpty() }
        assertEquals(listOf("Home", "Work", "Add a place"), items().map { texts(it).single() })
        assertTrue(items().all { it.width > 0 && it.findViewById<ImageView>(R.id.image_takemethere_icon).drawable != null })

        // the Home template: the editor named Home, its place picked and added
        touch(app, items().first())
        settle { editor()?.view != null }
        assertEquals("Home", editor()!!.getViewModel().aliasLiveData.value)
        touch(editor()!!.requireView().findViewById<View>(R.id.text_location_name))
        pick("Universität")
        settle(150) { editor()?.getViewModel()?.nameLiveData?.value == "Universität" && editor()?.view != null }
        touch(editor()!!.requireView().findViewById<View>(R.id.button_add))
        settle { editor() == null && texts(items().first()) == listOf("Home") && items().size == 2 }
        assertEquals(listOf("Home", "Add a place"), items().map { texts(it).single() })
        assertEquals("Home Universität", items().first().contentDescription)

        // the add item: an empty editor, which can't add without a place; closed
        touch(app, items().last())
        settle { editor()?.view != null }
        assertEquals(null, editor()!!.getViewModel().aliasLiveData.value)
        assertTrue(!editor()!!.requireView().findViewById<View>(R.id.button_add).isEnabled)
        touch(editor()!!.requireView().findViewById<View>(R.id.button_close))
        settle { editor() == null }

        // the place, here and on the departure board's Stops tab: the trip to it from Westend, picked as its start
        fun connections() = app.findViewById<RecyclerView>(R.id.list_connection)?.let { views(it) }.orEmpty().filterIsInstance<ConnectionView>()
        for (page in listOf(SavedConnections, StationTableAction)) {
            openFromDrawer(app, page)
            settle { items().size == 2 }
            touch(app, items().first())
            pick("Westend")
            settle(150) { connections().isNotEmpty() }
            assertEquals(setOf("Westend" to "Universität"),
                connections().map { it.connection!!.departureStop.location.name to it.connection!!.arrivalStop.location.name }.toSet())
        }
    }

    companion object {
        private var server: HciStandInServer? = null
        // the planner asks for "now": the stand-in's now is 08:00, when the buses and trams run
        @JvmStatic @BeforeClass fun startStandIn() {
            server = StandIn.start().apply { clock = Clock.fixed(ZonedDateTime.now().withHour(8).withMinute(0).toInstant(), ZoneId.systemDefault()) }
        }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
