package talnolor

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import de.talnolor.app.menu.navigationactions.KidsConnection
import de.talnolor.app.menu.navigationactions.KidsFavorites
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.ui.view.DialCenterView
import de.talnolor.main.TalnolorApp
import de.talnolor.ui.view.CircularLayout
import de.talnolor.ui.view.ConnectionView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import kotlinx.coroutines.runBlocking
import androidx.appcompat.app.AlertDialog
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInputMethodManager
import org.robolectric.shadows.ShadowDialog
import standin.HciStandInServer
import java.time.Clock
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Kids app: the started app opens the kids favourites (KidsFavorites: the dial of KidsDialEditScreen); an
 * open slot's editor saves a stop the stand-in server found as a quick-access favourite and the dial shows it; the
 * dial's centre opens the avatar editor, whose chosen avatar is saved (AvatarViewModel) and shown. On the kids planner
 * (KidsConnection: DialRequestFragment) one quick-access location dragged onto another lists the connections between
 * them that the stand-in server found (KidsAppOverviewScreen); a finger on one opens its details (ConnectionDetailsFragment),
 * a finger on their Start navigation button opens the kids navigation (KidsNavigateScreen), whose pages go right, left
 * and finish by finger.
 * On the favourite editor a place is added (its name left empty), renamed by the name typed into its field and deleted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class KidsDialTest {
    @Test
    fun aStopSavedOnTheDialAndTheChosenAvatarAreShownAndStored() {
        val app = startApp()
        openFromDrawer(app, KidsFavorites)
        settle { app.findViewById<CircularLayout>(de.talnolor.spf.R.id.kidsapp_selection_circle)?.childCount ?: 0 > 0 }
        val dial = app.findViewById<CircularLayout>(de.talnolor.spf.R.id.kidsapp_selection_circle)!!

        // an open slot: the favourite editor in quick-access mode, with the stop the location search found at the server
        touch(app, dial.getChildAt(0))
        settle { (app.supportFragmentManager.findFragmentByTag(SmartLocationUi.EDITOR_TAG) as? FavoriteLocationDialog)?.view != null }
        val editor = app.supportFragmentManager.findFragmentByTag(SmartLocationUi.EDITOR_TAG) as FavoriteLocationDialog
        val found = runBlocking {
            HciLocationRepository(app).search(arrayOf(SearchRequestParams().apply { location = Location(name = "Rathaus", type = 1) }))
        }.getOrThrow()
        editor.getViewModel().setMainLocation(found.single())
        touch(editor.requireView().findViewById<View>(de.talnolor.spf.R.id.button_add)!!)
        settle { "Rathaus" in texts(dial) }
        assertEquals(listOf("Rathaus"), texts(dial))
        assertEquals("102", History.getQuickAccessLocationHistory().items.single().data.location.remoteId?.substringAfter("@L=")?.substringBefore("@"))

        // the avatar in the dial's centre: the avatar editor, one of the offered avatars, saved
        touch(app, (0 until dial.childCount).map { dial.getChildAt(it) }.single { it is DialCenterView })
        settle { app.findViewById<View>(de.talnolor.spf.R.id.button_kidsapp_avatar_choose) != null }
        touchShown(app, app.findViewById<View>(de.talnolor.spf.R.id.button_kidsapp_avatar_choose)!!)
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        // the menu names the avatars (the configured haf_avatar_one by its name), the chosen one is stored by its id
        assertEquals(listOf("Red circle"), (0 until menu.listView.adapter.count).map { menu.listView.adapter.getItem(it) })
        touch(menu.listView.getChildAt(0 - menu.listView.firstVisiblePosition))
        settle { !menu.isShowing }
        touchShown(app, app.findViewById<View>(de.talnolor.spf.R.id.button_kidsapp_avatar_save)!!)
        settle { AppContainer.getInstance(app).avatarLive.value != null }
        assertEquals("haf_avatar_one", AppContainer.getInstance(app).prefs.getString("KEY_AVATAR_NAME"))
        assertEquals("haf_avatar_one", AppContainer.getInstance(app).avatarLive.value?.id)
    }

    @Test
    fun aLocationOfThePlannersDialDraggedOntoAnotherListsTheConnectionsBetweenThem() {
        val app = startApp()
        // two quick-access locations of the stand-in's stops, saved as the favourite editor saves them
        for (name in listOf("Westend", "Universität")) {
            val stop = runBlocking {
                HciLocationRepository(app).search(arrayOf(SearchRequestParams().apply { location = Location(name = name, type = 1) }))
            }.getOrThrow().single()
            FavoriteLocationViewModel(SmartLocationCandidate.empty, true).apply { setMainLocation(stop) }.createFavorite()
        }
        // the dial asks for "now": the stand-in's now is 08:00
        server!!.clock = Clock.fixed(ZonedDateTime.now().withHour(8).withMinute(0).toInstant(), ZoneId.systemDefault())
        openFromDrawer(app, KidsConnection)
        settle { app.findViewById<CircularLayout>(de.talnolor.spf.R.id.kidsapp_selection_circle)?.let { "Universität" in texts(it) } == true }
        val dial = app.findViewById<CircularLayout>(de.talnolor.spf.R.id.kidsapp_selection_circle)!!

        // the finger goes down on Westend, moves onto Universität and lifts there
        val centre = { name: String ->
            val item = (0 until dial.childCount).map { dial.getChildAt(it) }.single { texts(it) == listOf(name) }
            IntArray(2).also { item.getLocationOnScreen(it) }.let { Pair(it[0] + item.width / 2f, it[1] + item.height / 2f) }
        }
        val down = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to centre("Westend"), MotionEvent.ACTION_MOVE to centre("Universität"),
            MotionEvent.ACTION_MOVE to centre("Universität"), MotionEvent.ACTION_UP to centre("Universität")).forEach { (action, at) ->
            app.window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.first, at.second, 0))
        }

        // Bus 35 from Westend to Hauptbahnhof, then Tram 1 to Universität
        val rows = { (app.getNavigationBase()?.currentView as? KidsAppOverviewScreen)?.view?.findViewById<RecyclerView>(de.talnolor.spf.R.id.list_connection)
            ?.let { list -> (0 until list.childCount).mapNotNull { list.getChildAt(it) as? ConnectionView } } ?: emptyList() }
        settle(150) { rows().isNotEmpty() }
        val screen = app.getNavigationBase()!!.currentView!!.requireView()
        assertEquals(listOf("Westend", "Universität"), listOf(de.talnolor.spf.R.id.text_start, de.talnolor.spf.R.id.text_target)
            .map { screen.findViewById<TextView>(it).text.toString() })
        // the first one leaves at 8:00 (the first Bus 35 from the stand-in's now on) and arrives at 8:20
        assertEquals(listOf("8:00 AM", "8:20 AM"), listOf(de.talnolor.spf.R.id.stoptime_departure, de.talnolor.spf.R.id.stoptime_arrival)
            .map { rows().first().findViewById<TextView>(it).text.toString() })

        // a finger on the first one opens its details: from and to, its first part and the navigation button's word
        touch(app, rows().first())
        val details = { (app.getNavigationBase()?.currentView as? ConnectionDetailsFragment)?.view }
        settle { details()?.findViewById<RecyclerView>(de.talnolor.spf.R.id.list_connection)?.childCount ?: 0 > 0 }
        val shown = texts(details()!!)
        assertEquals(listOf("Westend", "Universität", "8:00 AM", "Westend", "Bus 35"), shown.take(5))
        assertEquals(app.getString(de.talnolor.spf.R.string.haf_quickaction_navigate), shown.last())
        // a finger on that button opens the kids navigation, one page a part: Bus 35 to Hauptbahnhof, Back hidden, Next
        val opened = app.getNavigationBase()!!.currentView
        touch(app, details()!!.findViewById(de.talnolor.spf.R.id.fab_start_navigation))
        val pager = { (app.getNavigationBase()?.currentView as? KidsNavigateScreen)?.view as? ViewPager }
        fun page() = pager()!!.let { p -> (0 until p.childCount).map { p.getChildAt(it) }.single { it.left == p.scrollX } }
        fun press(id: Int) { touch(app, page().findViewById(id)); frames(app) { pager()!!.scrollX == pager()!!.currentItem * pager()!!.width } }
        settle { pager()?.childCount ?: 0 > 0 && pager()!!.isLaidOut }
        assertEquals(listOf("Bus 35", "Hauptbahnhof", "Next"), texts(page()))
        // Next: Tram 1 to Universität, the last page: Back, Done and no Next; Back, Next and Done by finger
        press(de.talnolor.spf.R.id.kids_navigate_button_right)
        assertEquals(listOf("Tram 1", "Universität", "Back", "Done"), texts(page()))
        press(de.talnolor.spf.R.id.kids_navigate_button_left)
        assertEquals(0, pager()!!.currentItem)
        press(de.talnolor.spf.R.id.kids_navigate_button_right)
        touch(app, page().findViewById(de.talnolor.spf.R.id.kids_navigate_button_finish))
        settle { app.getNavigationBase()!!.currentView === opened }
        assertSame(opened, app.getNavigationBase()!!.currentView)
    }

    @Test
    @Config(shadows = [FocusedFieldKeyboard::class])
    fun aPlaceIsAddedRenamedAndDeletedOnTheFavouriteEditor() {
        val app = startApp()
        openFromDrawer(app, KidsFavorites)
        fun dial() = app.findViewById<CircularLayout>(de.talnolor.spf.R.id.kidsapp_selection_circle)!!
        settle { dial().childCount > 0 }
        val before = texts(dial())
        fun editor() = (app.supportFragmentManager.findFragmentByTag(SmartLocationUi.EDITOR_TAG) as? FavoriteLocationDialog)?.view as? ViewGroup
        fun slot(name: String) = (0 until dial().childCount).map { dial().getChildAt(it) }.first { texts(it) == listOf(name) }
        // the editor's shown views lie one below another; their words (a field's hint while it is empty)
        fun words(): List<String> {
            val shown = (0 until editor()!!.childCount).map { editor()!!.getChildAt(it) }.filter { it.isShown }
            shown.zipWithNext { above, below -> assertTrue(below.top >= above.bottom) }
            return shown.filterIsInstance<TextView>().map { it.text.ifEmpty { it.hint }.toString() }
        }
        fun press(id: Int) = touch(editor()!!.findViewById<View>(id))

        // add: an open slot's editor (the class's other tests leave places on the dial); its place picked on the location
        // search, the name left empty
        touch(app, (0 until dial().childCount).map { dial().getChildAt(it) }.first { it !is DialCenterView && texts(it).isEmpty() })
        settle { editor()?.isLaidOut == true }
        assertEquals(listOf("Close", "Choose icon", "Name", "Choose a place", "Add"), words())
        press(de.talnolor.spf.R.id.text_location_name)
        settle(150) { (app.getNavigationBase()?.currentView as? LocationSearchFragment)?.inputEditText != null }
        val search = app.getNavigationBase()!!.currentView as LocationSearchFragment
        search.inputEditText!!.setText("Zoo")
        val results = search.rootView!!.findViewById<RecyclerView>(de.talnolor.spf.R.id.list_location_results)!!
        settle(150) { "Zoo" in texts(results) }
        touch(app, (0 until results.childCount).map { results.getChildAt(it) }.first { "Zoo" in texts(it) })
        settle(150) { editor()?.isLaidOut == true && "Zoo" in words() }
        press(de.talnolor.spf.R.id.button_add)
        settle { "Zoo" in texts(dial()) }

        // rename: the place's editor, a name typed into its name field, saved
        touch(app, slot("Zoo"))
        settle { editor()?.isLaidOut == true }
        assertEquals(listOf("Close", "Choose icon", "Name", "Zoo", "Save", "Delete"), words())
        editor()!!.findViewById<TextView>(de.talnolor.spf.R.id.text_favorite_personal_name).apply { requestFocus(); text = "Lions" }
        press(de.talnolor.spf.R.id.button_save)
        settle { "Lions" in texts(dial()) }
        assertTrue("Lions" in texts(dial()) && "Zoo" !in texts(dial()))

        // delete: the place's editor, Delete
        touch(app, slot("Lions"))
        settle { editor()?.isLaidOut == true }
        press(de.talnolor.spf.R.id.button_delete)
        settle { texts(dial()) == before }
        assertEquals(before, texts(dial()))
    }

    /** The keyboard serves the focused field, as on a device (Robolectric's serves none): what is set there is typed. */
    @Implements(InputMethodManager::class)
    class FocusedFieldKeyboard : ShadowInputMethodManager() {
        @Implementation public override fun isActive(view: View): Boolean = view.hasFocus()
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
