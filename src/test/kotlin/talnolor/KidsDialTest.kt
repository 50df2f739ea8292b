package talnolor

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.talnolor.app.menu.navigationactions.KidsFavorites
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.ui.view.DialCenterView
import de.talnolor.main.TalnolorApp
import de.talnolor.ui.view.CircularLayout
import kotlinx.coroutines.runBlocking
import androidx.appcompat.app.AlertDialog
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.HciStandInServer

/**
 * Kids app (job 22): the started app opens the kids favourites (KidsFavorites: the dial of KidsDialEditScreen); an
 * open slot's editor saves a stop the stand-in server found as a quick-access favourite and the dial shows it; the
 * dial's centre opens the avatar editor, whose chosen avatar is saved (AvatarViewModel) and shown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class KidsDialTest {
    @Test
    fun aStopSavedOnTheDialAndTheChosenAvatarAreShownAndStored() {
        val app = startApp()
        KidsFavorites.execute(app, app.getNavigationBase()!!)
        settle { app.findViewById<CircularLayout>(de.talnolor.spf.R.id.kidsapp_selection_circle)?.childCount ?: 0 > 0 }
        val dial = app.findViewById<CircularLayout>(de.talnolor.spf.R.id.kidsapp_selection_circle)!!

        // an open slot: the favourite editor in quick-access mode, with the stop the location search found at the server
        dial.getChildAt(0).performClick()
        settle { (app.supportFragmentManager.findFragmentByTag(SmartLocationUi.EDITOR_TAG) as? FavoriteLocationDialog)?.view != null }
        val editor = app.supportFragmentManager.findFragmentByTag(SmartLocationUi.EDITOR_TAG) as FavoriteLocationDialog
        val found = runBlocking {
            HciLocationRepository(app).search(arrayOf(SearchRequestParams().apply { location = Location(name = "Rathaus", type = 1) }))
        }.getOrThrow()
        editor.getViewModel().setMainLocation(found.single())
        editor.requireView().findViewById<View>(de.talnolor.spf.R.id.button_save)!!.performClick()
        settle { "Rathaus" in texts(dial) }
        assertEquals(listOf("Rathaus"), texts(dial))
        assertEquals("102", History.getQuickAccessLocationHistory().items.single().data.location.remoteId?.substringAfter("@L=")?.substringBefore("@"))

        // the avatar in the dial's centre: the avatar editor, one of the offered avatars, saved
        (0 until dial.childCount).map { dial.getChildAt(it) }.single { it is DialCenterView }.performClick()
        settle { app.findViewById<View>(de.talnolor.spf.R.id.button_kidsapp_avatar_choose) != null }
        app.findViewById<View>(de.talnolor.spf.R.id.button_kidsapp_avatar_choose)!!.performClick()
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        val offered = menu.listView.adapter.getItem(0)
        shadowOf(menu.listView).performItemClick(0)
        app.findViewById<View>(de.talnolor.spf.R.id.button_kidsapp_avatar_save)!!.performClick()
        settle { AppContainer.getInstance(app).avatarLive.value != null }
        assertEquals(offered, AppContainer.getInstance(app).prefs.getString("KEY_AVATAR_NAME"))
        assertEquals(offered, AppContainer.getInstance(app).avatarLive.value?.id)
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
