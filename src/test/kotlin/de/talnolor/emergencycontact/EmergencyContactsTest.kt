package de.talnolor.emergencycontact

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageActivity
import com.canhub.cropper.CropImageOptions
import com.google.android.material.navigation.NavigationView
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.app.menu.TalnolorBottomSheetMenu
import de.talnolor.app.menu.navigationactions.EmergencyContacts
import de.talnolor.app.menu.navigationactions.KidsConnection
import de.talnolor.main.TalnolorApp
import de.talnolor.spf.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import talnolor.DialRequestFragment
import talnolor.EmergencyActivity
import talnolor.EmergencyContactsEditFragment
import talnolor.EmergencyContactsFragment
import talnolor.ThrownOnAnyThread
import talnolor.cropIn
import talnolor.openFromDrawer
import talnolor.settle
import talnolor.startApp
import talnolor.touch
import talnolor.touchShown
import kotlin.math.abs

/**
 * Emergency contacts: the app starts from the launcher and opens the helpers entry of the drawer
 * (EmergencyContacts, through the drawer's MainNavigationHandler). The user adds a contact with a picture picked from the
 * gallery, then taken by the camera, on its placeholder's menu (kept in the list; each entry starts the declared cropper
 * screen, activity checks on, whose Crop takes it and whose Back keeps the picture), calls it by finger (the
 * dialer gets the stored number), texts and calls it from the kids planner's emergency action (EmergencyActivity, on a
 * phone that can text), edits its name and deletes it; the list shows what the contact database
 * (EmergencyContactDatabase, Room) holds after each step.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the picked picture drawn
class EmergencyContactsTest {
    @get:Rule val anyThread = ThrownOnAnyThread()

    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(v: View) = views(v).filterIsInstance<TextView>().filter { it !is Button && it !is EditText }
        .map { it.text.toString() }.filter { it.isNotBlank() }

    @Test
    fun addCallEditAndDeleteAContact() {
        // as on a device, an activity started must be declared (the cropper's screen) or be another app's: the phone's
        // dialer, messaging app and permission controller
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val app = startApp()
        val askCamera = app.packageManager.buildRequestPermissionsIntent(arrayOf(Manifest.permission.CAMERA))
        mapOf("com.android.dialer" to IntentFilter(Intent.ACTION_DIAL).apply { addDataScheme("tel") },
            "com.android.messaging" to IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("smsto") },
            askCamera.`package`!! to IntentFilter(askCamera.action)).forEach { (pkg, filter) ->
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(pkg, "$pkg.Main"))
            shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName(pkg, "$pkg.Main"),
                filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        val navigation = app.getNavigationBase()!!
        openFromDrawer(app, EmergencyContacts)
        settle { navigation.currentView is EmergencyContactsFragment }
        var list = navigation.currentView as EmergencyContactsFragment

        // add: the list's button opens the edit screen; name and number are typed and saved
        fun edit(name: String?, phone: String?, button: Int) {
            settle { navigation.currentView is EmergencyContactsEditFragment }
            val inputs = views(navigation.currentView!!.requireView()).filterIsInstance<EditText>()
            name?.let { inputs[0].setText(it) }
            phone?.let { inputs[1].setText(it) }
            touchShown(app, views(navigation.currentView!!.requireView()).filterIsInstance<Button>()
                .single { it.text == app.getString(button) })
        }
        touchShown(app, views(list.requireView()).filterIsInstance<Button>().single())
        // its picture: the placeholder in its room; a finger on it opens the picture menu, whose gallery pick and camera
        // photo, cropped on the cropper's screen, are shown, and the list keeps the last
        settle { navigation.currentView is EmergencyContactsEditFragment }
        val picture = views(navigation.currentView!!.requireView()).filterIsInstance<ImageView>().single()
        settle { picture.width > 0 }
        assertTrue("the placeholder shown in its room", picture.drawable != null && picture.width > 0 && picture.height > 0)
        // a finger on the picture, then [entry] of its menu (the camera allowed when the system asks): the started intent
        // resolves to the declared cropper screen, asked for that entry's source only
        fun cropperFrom(entry: Int, camera: Boolean): Intent {
            touch(app, picture)
            settle { ShadowDialog.getLatestDialog()?.isShowing == true }
            touch(views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>().single { it.text == app.getString(entry) })
            settle { shadowOf(app).peekNextStartedActivityForResult() != null }
            var crop = shadowOf(app).nextStartedActivityForResult.intent
            if (crop.action == askCamera.action) {
                shadowOf(app.application).grantPermissions(Manifest.permission.CAMERA)
                shadowOf(app).receiveResult(crop, Activity.RESULT_OK, Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
                    arrayOf(Manifest.permission.CAMERA)).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_GRANTED)))
                settle { shadowOf(app).peekNextStartedActivityForResult() != null }
                crop = shadowOf(app).nextStartedActivityForResult.intent
            }
            assertEquals(CropImageActivity::class.java.name, app.packageManager.resolveActivity(crop, 0)?.activityInfo?.name)
            val options = crop.getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE)!!.getParcelable<CropImageOptions>(CropImage.CROP_IMAGE_EXTRA_OPTIONS)!!
            assertEquals(camera to !camera, options.imageSourceIncludeCamera to options.imageSourceIncludeGallery)
            return crop
        }
        // on the cropper's screen the gallery's red picture, then the camera's green one, cropped by a finger on its Crop
        fun shows(v: ImageView, color: Int) = (v.drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) }
            ?.let { p -> listOf(16, 8, 0).all { abs((p shr it and 255) - (color shr it and 255)) < 60 } } == true
        fun photo(v: ImageView) = shows(v, Color.GREEN)
        // the round picture's corner lets the screen's background through (not a black square's)
        fun roundOnTheScreen(v: ImageView) = (v.drawable as? BitmapDrawable)?.bitmap?.let { Color.alpha(it.getPixel(0, 0)) } == 0
        cropIn(app, cropperFrom(R.string.haf_emergency_contact_image_gallery, camera = false), Color.RED)
        settle { shows(picture, Color.RED) }
        assertTrue("the picked picture shown", shows(picture, Color.RED))
        cropIn(app, cropperFrom(R.string.haf_emergency_contact_image_camera, camera = true), Color.GREEN)
        settle { photo(picture) }
        assertTrue("the photo shown", photo(picture))
        // Back on the cropper: the picture stays
        cropIn(app, cropperFrom(R.string.haf_emergency_contact_image_gallery, camera = false), Color.BLUE, back = true)
        settle { true }
        assertTrue("the picture kept", photo(picture))
        edit("Anna", "+49 30 1234567", R.string.haf_emergency_save_contact)
        settle { navigation.currentView === list && texts(list.requireView()) == listOf("Anna") }
        assertEquals(listOf("Anna"), texts(list.requireView()))
        assertTrue("the list keeps the picture", photo(list.requireView().findViewById(R.id.emergency_contact_icon)))
        assertTrue("the list's picture round", roundOnTheScreen(list.requireView().findViewById(R.id.emergency_contact_icon)))

        // call: a finger on the row's call button hands the stored number to the dialer
        touch(app, list.requireView().findViewById(R.id.emergency_contact_button_call))
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+49 30 1234567", dial.data.toString())

        // on a phone that texts, the kids planner's emergency action opens the contacts on their own (EmergencyActivity):
        // a finger on the row's SMS button hands the number to the messaging app, on its call button to the dialer
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        openFromDrawer(app, KidsConnection)
        settle { navigation.currentView is DialRequestFragment }
        touch(app, app.findViewById(R.id.emergency_menu_item))
        val emergency = Robolectric.buildActivity(EmergencyActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
        settle { emergency.findViewById<View>(R.id.emergency_contact_button_sms)?.isEnabled == true }
        touch(emergency, emergency.findViewById(R.id.emergency_contact_button_sms))
        assertEquals(Intent.ACTION_SENDTO to "smsto:+49 30 1234567", shadowOf(emergency).nextStartedActivity.let { it.action to it.data.toString() })
        touch(emergency, emergency.findViewById(R.id.emergency_contact_button_call))
        assertEquals(Intent.ACTION_DIAL to "tel:+49 30 1234567", shadowOf(emergency).nextStartedActivity.let { it.action to it.data.toString() })
        MainNavigationHandler(app).showStack(EmergencyContacts.tag)
        settle { navigation.currentView is EmergencyContactsFragment }
        list = navigation.currentView as EmergencyContactsFragment

        // edit: the menu action switches the list to editing (rows with name and number), a tap on a row opens it
        val menu = shadowOf(app).optionsMenu
        val editMode = (0 until menu.size()).map { menu.getItem(it) }
            .single { it.title == app.getString(R.string.haf_emergency_edit_contacts) }.itemId
        fun openForEditing(row: String) {
            shadowOf(app).clickMenuItem(editMode)
            settle { texts(list.requireView()) == listOf(row) }
            touch(app, views(list.requireView()).filterIsInstance<TextView>().single { it.text == row })
        }
        openForEditing("Anna\n+49 30 1234567")
        // the stored contact's screen shows its picture
        settle { (navigation.currentView as? EmergencyContactsEditFragment)?.view?.let { photo(views(it).filterIsInstance<ImageView>().single()) } == true }
        assertTrue("the stored picture shown", photo(views(navigation.currentView!!.requireView()).filterIsInstance<ImageView>().single()))
        assertTrue("the stored picture round", roundOnTheScreen(views(navigation.currentView!!.requireView()).filterIsInstance<ImageView>().single()))
        edit("Anna Berg", null, R.string.haf_emergency_save_contact)
        settle { navigation.currentView === list && texts(list.requireView()) == listOf("Anna Berg") }
        assertEquals(listOf("Anna Berg"), texts(list.requireView()))

        // delete: from the edit screen, confirmed in the dialog
        openForEditing("Anna Berg\n+49 30 1234567")
        edit(null, null, R.string.haf_emergency_delete_contact)
        touch((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        settle { navigation.currentView === list && texts(list.requireView()).isEmpty() }
        assertEquals(emptyList<String>(), texts(list.requireView()))
        assertEquals(emptyList<Throwable>(), anyThread.thrown)
    }

    @Test
    fun thePictureMenuIsShownAgainAfterTheScreenTurns() {
        val screen = Robolectric.buildActivity(EmergencyActivity::class.java).setup().visible()
        TalnolorBottomSheetMenu(R.menu.haf_emergency_contacts_edit_contact_image_menu, null)
            .show(screen.get().supportFragmentManager, "editContactIconMenu")
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        screen.recreate()
        val menu = screen.get().supportFragmentManager.findFragmentByTag("editContactIconMenu") as TalnolorBottomSheetMenu
        settle { menu.view != null }
        assertTrue(menu.requireView().findViewById<NavigationView>(R.id.navigation_view).menu.findItem(R.id.emergency_contact_image_gallery) != null)
    }
}
