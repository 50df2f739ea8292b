package talnolor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.app.AppPreferences
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.app.menu.navigationactions.KidsOnboarding
import de.talnolor.app.menu.navigationactions.SavedConnections
import de.talnolor.data.history.History
import de.talnolor.main.TalnolorApp
import de.talnolor.spf.R
import de.talnolor.ui.takemethere.view.TakeMeThereView
import de.talnolor.ui.view.ErasableEditText
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import standin.HciStandInServer

/**
 * Kids app onboarding: with the operator's switch KIDSAPP_ENABLE_ONBOARDING on, a fresh install's start shows
 * the onboarding first (KidsOnboardingNavigationRule takes the first page over): its Home and favourite pages
 * (OnboardingFavoriteView), each with its avatar, name and place, the place picked on the location search, which asks
 * for the location. Its OK stores the pages' places as the quick-access places, each once the one before is stored,
 * then asks for the location where it is missing (the rule keeps the onboarding without it): refused, the onboarding
 * stays; granted, it stores that the onboarding is done and goes on to the page the start asked for.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(application = de.talnolor.AppStart.Host::class, shadows = [KidsDialTest.FocusedFieldKeyboard::class])
class KidsOnboardingTest {
    private lateinit var app: TalnolorApp

    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun screen() = app.getNavigationBase()!!.currentView as? KidsOnboardingScreen

    /** The views [id] of the onboarding: the Home page's first, the favourite page's second. */
    private fun byId(id: Int) = views(screen()!!.requireView()).filter { it.id == id }

    /** The onboarding's words: each shown text, or a field's or button's hint while it is empty. */
    private fun words() = views(screen()!!.requireView()).filter { it is TextView && it.isShown }
        .map { (it as TextView).text.ifEmpty { it.hint }.toString() }

    /** The stored quick-access places: name, place, icon. */
    private fun places() = History.getQuickAccessLocationHistory().items.map { Triple(it.data.title, it.data.location?.name, it.data.iconKey) }

    /** A finger on the place button of page [page]: the location search opens. */
    private fun openLocationSearch(page: Int) {
        touchShown(app, byId(R.id.button_takemethere_location)[page])
        settle(150) { (app.getNavigationBase()!!.currentView as? LocationSearchFragment)?.inputEditText != null }
    }

    /** [name] typed on the location search and the stop the server found tapped: back on the onboarding. */
    private fun pick(name: String) {
        touch(app, foundOnLocationSearch(app, name))
        settle(150) { screen()?.view?.isLaidOut == true }
    }

    /**
     * The app's runtime permission request after [before], answered [result] as the system's dialog does (its result
     * to the request's activity start, which ends the request and reaches onRequestPermissionsResult): its permissions.
     */
    private fun answer(before: ShadowActivity.PermissionsRequest?, result: Int): List<String> {
        settle { shadowOf(app).lastRequestedPermission.let { it != null && it !== before } }
        assertNotSame(before, shadowOf(app).lastRequestedPermission)
        val asked = shadowOf(app).lastRequestedPermission.requestedPermissions
        shadowOf(app).receiveResult(app.packageManager.buildRequestPermissionsIntent(asked), Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(asked.size) { result }))
        return asked.toList()
    }

    /** A finger on the onboarding's OK. */
    private fun finish() {
        touchShown(app, views(screen()!!.requireView()).filterIsInstance<Button>().single { it.text == "OK" })
        settle { true }
    }

    @Test
    fun theHomeAndAFavouritePlaceSetOnTheOnboardingAreStoredAndItsFinishGoesOnOnceTheLocationIsGranted() {
        // a fresh install's start, the location not granted
        AppSettings.instance.properties.properties.setProperty("KIDSAPP_ENABLE_ONBOARDING", "1")
        app = startApp { (it.getNavigationBase()?.currentView as? KidsOnboardingScreen)?.view?.isLaidOut == true }
        val location = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.application).denyPermissions(*location)
        val nav = app.getNavigationBase()!!
        assertEquals(KidsOnboarding, nav.currentPage)
        val asked = nav.pendingEntry
        assertEquals(ConnectionSearch, asked)
        // the Home page and the favourite page, each from its slot's template: Home's name fixed, the favourite's a field
        val home = "Where do you live? Set your home so you can always find your way back."
        assertEquals(listOf(home, "Home", "Your home address", "Add a favorite place", "Work", "Where is it?", "OK"), words())

        // Home's place: the location search asks for the location (its question's OK, then the system's request), refused
        openLocationSearch(0)
        settle { ShadowDialog.getShownDialogs().any { it is AlertDialog && it.isShowing } }
        val question = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().single { it.isShowing }
        assertEquals(listOf("Location access", "To show you the way, the app needs to know where you are.", "OK"), texts(question.window!!.decorView))
        touch(question.getButton(AlertDialog.BUTTON_POSITIVE))
        answer(null, PackageManager.PERMISSION_DENIED)
        pick("Rathaus")
        // the favourite: its avatar's menu gives the icon list, Sport chosen; its name typed
        touchShown(app, byId(R.id.layout_avatar)[1])
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        frames(app) { views(menu).any { (it as? TextView)?.text == "Choose an icon" } }
        touch(views(menu).first { (it as? TextView)?.text == "Choose an icon" })
        frames(app) { nav.currentView is TakeMeThereIconSelectionScreen }
        settle { nav.currentView?.view?.isLaidOut == true }
        val icons = nav.currentView!!.requireView() as RecyclerView
        touch(app, (0 until icons.childCount).map { icons.getChildAt(it) }.first { views(it).any { v -> v.contentDescription == "Sport" } })
        settle(150) { screen()?.view?.isLaidOut == true }
        val name = (byId(R.id.input_takemethere_name)[1] as ErasableEditText).editText
        touchShown(app, name)
        name.setText("Grandma")

        // OK with the favourite's place left empty: Home is stored, the onboarding stays
        finish()
        assertEquals(KidsOnboarding, nav.currentPage)
        assertEquals(listOf(Triple("Home", "Rathaus", "home")), places())

        // its place picked: OK stores it too, then asks for the location; refused, the onboarding stays as it is
        openLocationSearch(1)
        pick("Zoo")
        val stored = listOf(home, "Home", "Rathaus", "Add a favorite place", "Grandma", "Zoo", "OK")
        assertEquals(stored, words())
        val onboarding = screen()
        var before = shadowOf(app).lastRequestedPermission
        finish()
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), answer(before, PackageManager.PERMISSION_DENIED))
        settle { true }
        assertEquals(KidsOnboarding, nav.currentPage)
        assertEquals(onboarding, screen())
        assertEquals(listOf(Triple("Home", "Rathaus", "home"), Triple("Grandma", "Zoo", "sport")), places())
        assertEquals(stored, words())

        // OK again, the location granted on the system's request: the onboarding is done and goes on to the asked page
        before = shadowOf(app).lastRequestedPermission
        finish()
        shadowOf(app.application).grantPermissions(*location)
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), answer(before, PackageManager.PERMISSION_GRANTED))
        settle { nav.currentPage == asked && nav.currentView?.view != null }
        assertEquals(asked, nav.currentPage)
        assertEquals("1", AppPreferences.getInstance().appSettings.getString("kidsAppOnboarding"))

        // the take-me-there bar of Saved connections: the two places and its add item
        openFromDrawer(app, SavedConnections)
        fun bar() = nav.currentView?.view?.let { views(it) }.orEmpty().filter { it is TakeMeThereView && it.isShown }.flatMap { texts(it) }
        settle { bar().isNotEmpty() }
        assertEquals(listOf("Home", "Grandma", "Add a place"), bar())
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
