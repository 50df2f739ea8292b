package de.talnolor.emergencycontact

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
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
import de.talnolor.app.menu.MainNavigationHandler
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import talnolor.DialRequestFragment
import talnolor.EmergencyActivity
import talnolor.EmergencyContactsEditFragment
import talnolor.EmergencyContactsFragment
import talnolor.ThrownOnAnyThread
import talnolor.openFromDrawer
import talnolor.settle
import talnolor.startApp
import talnolor.touch
import talnolor.touchShown
import java.io.ByteArrayOutputStream

/**
 * Emergency contacts (job 21): the app starts from the launcher and opens the helpers entry of the drawer
 * (EmergencyContacts, through the drawer's MainNavigationHandler). The user adds a contact with a picture picked from the
 * gallery on its placeholder's menu (kept in the list), calls it by finger (the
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
        val app = startApp()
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
        // its picture: the placeholder in its room; a finger on it opens the picture menu, whose gallery pick (the cropper's
        // answer handed in as the system's: a red picture served by its file provider) is shown, and the list keeps it
        settle { navigation.currentView is EmergencyContactsEditFragment }
        val picture = views(navigation.currentView!!.requireView()).filterIsInstance<ImageView>().single()
        settle { picture.width > 0 }
        assertTrue("the placeholder shown in its room", picture.drawable != null && picture.width > 0 && picture.height > 0)
        touch(app, picture)
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        touch(views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>()
            .single { it.text == app.getString(R.string.haf_emergency_contact_image_gallery) })
        settle { shadowOf(app).peekNextStartedActivityForResult() != null }
        val crop = shadowOf(app).nextStartedActivityForResult.intent
        assertEquals(CropImageActivity::class.java.name, crop.component?.className)
        val cropped = Uri.parse("content://${app.packageName}.cropper.fileprovider/my_images/cropped.png")
        shadowOf(app.contentResolver).registerInputStream(cropped, ByteArrayOutputStream().also { Bitmap.createBitmap(60, 60,
            Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray().inputStream())
        shadowOf(app).receiveResult(crop, Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
            CropImage.ActivityResult(null, cropped, null, floatArrayOf(0f, 0f, 60f, 0f, 60f, 60f, 0f, 60f), Rect(0, 0, 60, 60), 0, Rect(0, 0, 60, 60), 1)))
        fun red(v: ImageView) = (v.drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) }
            ?.let { Color.red(it) > 200 && Color.green(it) < 60 && Color.blue(it) < 60 } == true
        settle { red(picture) }
        assertTrue("the picked picture shown", red(picture))
        edit("Anna", "+49 30 1234567", R.string.haf_emergency_save_contact)
        settle { navigation.currentView === list && texts(list.requireView()) == listOf("Anna") }
        assertEquals(listOf("Anna"), texts(list.requireView()))
        assertTrue("the list keeps the picture", red(list.requireView().findViewById(R.id.emergency_contact_icon)))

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
        settle { (navigation.currentView as? EmergencyContactsEditFragment)?.view?.let { red(views(it).filterIsInstance<ImageView>().single()) } == true }
        assertTrue("the stored picture shown", red(views(navigation.currentView!!.requireView()).filterIsInstance<ImageView>().single()))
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
}
