package talnolor

import android.content.pm.ShortcutManager
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.Icon
import android.location.LocationManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.canhub.cropper.CropImageActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.talnolor.app.menu.navigationactions.EditTakeMeThere
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocationResourceProvider
import de.talnolor.main.TalnolorApp
import de.talnolor.spf.R
import de.talnolor.ui.view.ConnectionView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.HciStandInServer
import java.time.Clock
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Take-me-there shortcuts: the drawer's EditTakeMeThere screen, opened from the launcher start, adds an entry on
 * its editor (not without a place; a stop picked on the location search, its name typed), lists it and edits its name;
 * the entry is published as a launcher shortcut whose take-me intent plans the trip to it, from a start picked on the
 * location search (the device's location is off): the overview lists the stand-in's connections.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class TakeMeThereTest {
    /** Types the name on the location search screen and taps the stop the server found. */
    private fun pick(app: TalnolorApp, name: String) {
        settle(150) { (app.getNavigationBase()?.currentView as? LocationSearchFragment)?.inputEditText != null }
        val search = app.getNavigationBase()!!.currentView as LocationSearchFragment
        search.inputEditText!!.setText(name)
        val list = search.rootView!!.findViewById<RecyclerView>(R.id.list_location_results)!!
        settle(150) { texts(list).contains(name) }
        touch(app, (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(name) })
    }

    @Test
    fun takeMeThereEntryIsCreatedEditedAndPlansATripToIt() {
        val context = RuntimeEnvironment.getApplication()
        // the device's location is off: a trip to the entry starts at a stop picked on the location search
        shadowOf(context.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        val controller = startAppController()
        val app = controller.get()
        fun editor() = app.supportFragmentManager.findFragmentByTag(SmartLocationUi.EDITOR_TAG) as? FavoriteLocationDialog

        // the drawer's take-me-there entry, the drawer opened by its toolbar button, opens the take-me-there screen
        openFromDrawer(app, EditTakeMeThere)
        fun screen() = app.getNavigationBase()?.currentView as? MyAddressesScreen
        settle { screen()?.view != null }
        // with no entry: the add button with its image and word, the empty list's text
        fun add() = screen()!!.requireView().findViewById<FloatingActionButton>(R.id.button_takemethere_add)
        assertTrue(add().isShown && add().drawable != null && add().contentDescription == "Add a place")
        assertEquals(listOf("No places saved yet."), texts(screen()!!.requireView()))
        // a limit of one entry (TAKEMETHERE_MAX_ITEM_COUNT): its hint once the entry is made
        AppSettings.instance.properties.properties.setProperty("TAKEMETHERE_MAX_ITEM_COUNT", "1")

        // create: its add button opens the editor; without a place the entry can't be added
        touch(app, add())
        settle(150) { editor()?.view != null }
        assertFalse(editor()!!.requireView().findViewById<View>(R.id.button_add).isEnabled)
        // the entry's place picked on the location search, its name typed, added
        touch(editor()!!.requireView().findViewById<View>(R.id.text_location_name))
        pick(app, "Universität")
        settle(150) { editor()?.getViewModel()?.nameLiveData?.value == "Universität" && editor()?.view != null }
        editor()!!.getViewModel().setAlias("Uni") // the name typed (the field hands on only the input method's text)
        touch(editor()!!.requireView().findViewById<View>(R.id.button_add))
        settle { History.getQuickAccessLocationHistory().items.isNotEmpty() }

        // edit: the take-me-there screen lists it; its row opens the editor, the new name is saved
        fun rows() = (app.getNavigationBase()?.currentView as? MyAddressesScreen)?.view
            ?.findViewById<RecyclerView>(R.id.list_takemethere_locations)
        settle { rows()?.let { texts(it) }.orEmpty().isNotEmpty() }
        assertEquals(listOf("Uni", "Universität"), texts(rows()!!))
        assertEquals(listOf("Uni", "Universität", "You have saved as many places as you can."), texts(screen()!!.requireView()))
        assertFalse(add().isShown)
        AppSettings.instance.properties.properties.remove("TAKEMETHERE_MAX_ITEM_COUNT")
        touch(app, rows()!!.getChildAt(0))
        settle { editor()?.view != null }
        editor()!!.getViewModel().setAlias("Campus")
        touch(editor()!!.requireView().findViewById<View>(R.id.button_save))
        settle { texts(rows()!!).firstOrNull() == "Campus" }
        assertEquals(listOf("Campus", "Universität"), texts(rows()!!))

        // use: the launcher shortcut of the entry plans the trip to it from a start picked on the location search
        val shortcut = context.getSystemService(ShortcutManager::class.java).dynamicShortcuts.single()
        assertEquals("Campus", shortcut.shortLabel)
        controller.newIntent(shortcut.intent)
        pick(app, "Westend")
        fun connections() = app.findViewById<RecyclerView>(R.id.list_connection)?.let { list ->
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<ConnectionView>(R.id.haf_connection_view) }
        }.orEmpty()
        settle(150) { connections().isNotEmpty() }
        assertEquals(setOf("Westend"), connections().map { it.connection!!.departureStop.location.name }.toSet())
        assertEquals(setOf("Universität"), connections().map { it.connection!!.arrivalStop.location.name }.toSet())
    }

    /**
     * The editor's "Choose icon" offers its four sources; an icon picked on the icon screen, and initials typed on
     * the initials screen (it suggests the name's initials; left empty it changes nothing) show on the row and shortcut; a
 * photo chosen there starts the declared cropper screen (activity checks on), and the picture a finger on its Crop takes
 * shows on the row.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo drawn
    fun anIconOrInitialsChosenInTheEditorShowOnTheRowAndShortcut() {
        val context = RuntimeEnvironment.getApplication()
        val app = startAppController().get()
        fun editor() = app.supportFragmentManager.findFragmentByTag(SmartLocationUi.EDITOR_TAG) as? FavoriteLocationDialog
        fun current() = app.getNavigationBase()?.currentView
        fun title() = app.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title.toString()
        // the entry's row and shortcut (the history may still hold another test's entry)
        fun row() = (current() as? MyAddressesScreen)?.view?.findViewById<RecyclerView>(R.id.list_takemethere_locations)
            ?.let { list -> (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains("Oma Marie") } }
        fun rowIcon() = row()?.findViewById<ImageView>(R.id.image_takemethere_icon)?.drawable
        fun color(d: android.graphics.drawable.Drawable?) = (d as GradientDrawable).color!!.defaultColor
        fun shortcutIcon() = context.getSystemService(ShortcutManager::class.java).dynamicShortcuts.single { it.shortLabel == "Oma Marie" }.icon
        // the editor's "Choose icon" opens the popup of icon sources; [choice] tapped in it
        fun choose(choice: String) {
            touch(editor()!!.requireView().findViewById<View>(R.id.text_edit_icon))
            settle { shadowOf(context).latestPopupWindow?.isShowing == true }
            val list = shadowOf(context).latestPopupWindow.contentView as ListView
            settle { list.childCount > 0 }
            assertEquals(listOf("Choose an icon", "Use initials", "Take a photo", "Choose a photo"), texts(list))
            val position = texts(list).indexOf(choice)
            touch(list.getChildAt(position - list.firstVisiblePosition))
            // the list takes the tap once the row has shown itself pressed (64 ms of the app's clock, that frames run)
            frames(app) { shadowOf(context).latestPopupWindow?.isShowing != true }
            settle { current() is TakeMeThereIconSelectionScreen || current() is TakeMeThereInitialsEditScreen
                || shadowOf(app).peekNextStartedActivityForResult() != null }
        }
        // on the initials screen, suggesting the name's initials: [typed] entered, done by the keyboard; then saved
        fun initials(typed: String) {
            touch(app, row()!!)
            settle { editor()?.view != null }
            choose("Use initials")
            assertEquals("Initials", title())
            val input = current()!!.requireView().findViewById<EditText>(R.id.input_takemethere_initials)
            assertEquals("OM", input.text.toString())
            input.setText(typed)
            input.onEditorAction(EditorInfo.IME_ACTION_DONE)
            settle { editor()?.view != null && current() is MyAddressesScreen }
            touch(editor()!!.requireView().findViewById<View>(R.id.button_save))
            settle { editor() == null }
        }

        openFromDrawer(app, EditTakeMeThere)
        settle { (current() as? MyAddressesScreen)?.view != null }
        touch(app, current()!!.requireView().findViewById<View>(R.id.button_takemethere_add))
        settle(150) { editor()?.view != null }
        touch(editor()!!.requireView().findViewById<View>(R.id.text_location_name))
        pick(app, "Ostkreuz")
        settle(150) { editor()?.getViewModel()?.nameLiveData?.value == "Ostkreuz" && editor()?.view != null }
        editor()!!.getViewModel().setAlias("Oma Marie")

        // the icon screen lists the icons by their names; the one picked shows on the new row and its shortcut
        choose("Choose an icon")
        assertEquals("Choose an icon", title())
        val icons = current()!!.requireView() as RecyclerView
        settle { icons.childCount > 0 }
        val names = (0 until icons.childCount).map { icons.getChildAt(it).findViewById<ImageView>(R.id.image_takemethere_icon).contentDescription }
        assertEquals(listOf("Home", "Work", "School", "Sport", "Shopping", "Friends"), names)
        touch(app, icons.getChildAt(1))
        settle { editor()?.view != null && current() is MyAddressesScreen }
        touch(editor()!!.requireView().findViewById<View>(R.id.button_add))
        settle { rowIcon() != null }
        val work = color(context.getDrawable(R.drawable.haf_emoji_work))
        assertEquals(work, color(rowIcon()))
        assertEquals(R.drawable.haf_emoji_work, shortcutIcon().resId)

        // initials left empty: the icon stays; typed: they show on the row and shortcut
        initials("")
        assertEquals(work, color(rowIcon()))
        initials("OX")
        settle { rowIcon() is BitmapDrawable }
        val drawn = SmartLocationResourceProvider(context).getIconForInitials("OX")!!.loadDrawable(context) as BitmapDrawable
        assertTrue((rowIcon() as BitmapDrawable).bitmap.sameAs(drawn.bitmap))
        assertEquals(Icon.TYPE_BITMAP, shortcutIcon().type)

        // a photo chosen: the declared cropper screen started, the gallery's red picture cropped there by a finger on its
        // Crop shows on the row
        shadowOf(context).checkActivities(true)
        touch(app, row()!!)
        settle { editor()?.view != null }
        choose("Choose a photo")
        val crop = shadowOf(app).nextStartedActivityForResult.intent
        assertEquals(CropImageActivity::class.java.name, app.packageManager.resolveActivity(crop, 0)?.activityInfo?.name)
        cropIn(app, crop, Color.RED)
        settle { editor()?.view != null }
        touch(editor()!!.requireView().findViewById<View>(R.id.button_save))
        fun red() = (rowIcon() as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) }
            ?.let { Color.red(it) > 200 && Color.green(it) < 60 && Color.blue(it) < 60 } == true
        settle { editor() == null && red() }
        assertTrue("the photo on the row", red())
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
