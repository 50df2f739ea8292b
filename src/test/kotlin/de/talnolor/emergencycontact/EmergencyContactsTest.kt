package de.talnolor.emergencycontact

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.app.menu.navigationactions.EmergencyContacts
import de.talnolor.app.menu.navigationactions.KidsConnection
import de.talnolor.main.TalnolorApp
import de.talnolor.spf.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import talnolor.DialRequestFragment
import talnolor.EmergencyActivity
import talnolor.EmergencyContactsEditFragment
import talnolor.EmergencyContactsFragment
import talnolor.openFromDrawer
import talnolor.settle
import talnolor.startApp
import talnolor.touch
import talnolor.touchShown

/**
 * Emergency contacts (job 21): the app starts from the launcher and opens the helpers entry of the drawer
 * (EmergencyContacts, through the drawer's MainNavigationHandler). The user adds a contact, calls it by finger (the
 * dialer gets the stored number), texts and calls it from the kids planner's emergency action (EmergencyActivity, on a
 * phone that can text), edits its name and deletes it; the list shows what the contact database
 * (EmergencyContactDatabase, Room) holds after each step.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class EmergencyContactsTest {

    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(v: View) = views(v).filterIsInstance<TextView>().filter { it !is Button && it !is EditText }
        .map { it.text.toString() }.filter { it.isNotBlank() }

    @Test
    fun addCallEditAndDeleteAContact() {
        val app = startApp()
        val navigation = app.getNavigationBase()!!
        MainNavigationHandler(app).showStack(EmergencyContacts.tag)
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
        edit("Anna", "+49 30 1234567", R.string.haf_emergency_save_contact)
        settle { navigation.currentView === list && texts(list.requireView()) == listOf("Anna") }
        assertEquals(listOf("Anna"), texts(list.requireView()))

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
        edit("Anna Berg", null, R.string.haf_emergency_save_contact)
        settle { navigation.currentView === list && texts(list.requireView()) == listOf("Anna Berg") }
        assertEquals(listOf("Anna Berg"), texts(list.requireView()))

        // delete: from the edit screen, confirmed in the dialog
        openForEditing("Anna Berg\n+49 30 1234567")
        edit(null, null, R.string.haf_emergency_delete_contact)
        touch((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        settle { navigation.currentView === list && texts(list.requireView()).isEmpty() }
        assertEquals(emptyList<String>(), texts(list.requireView()))
    }
}
