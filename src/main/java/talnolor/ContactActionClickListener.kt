/*
 * Handles clicks on an emergency contact's edit screen, where the action code chosen at
 * construction decides between opening the contact image menu and asking the user to confirm
 * deleting the contact.
 */
package talnolor

import talnolor.EmergencyContactsEditFragment as EmergencyContactEditFragment
import android.text.Spanned
import android.view.View
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import de.talnolor.app.menu.TalnolorBottomSheetMenu
import de.talnolor.utils.TalnolorTextUtils

class ContactActionClickListener(
    val fragment: EmergencyContactEditFragment,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            // Action 0 shows the image menu as a bottom sheet in the fragment's child fragment
            // manager.
            0 -> {
                val host = fragment
                val flag = EmergencyContactEditFragment.DEFAULT_FLAG
                TalnolorBottomSheetMenu(R.menu.haf_emergency_contacts_edit_contact_image_menu, host.photoHelper)
                    .show(host.childFragmentManager, "editContactIconMenu")
            }
            else -> {
                // Any action other than 0 opens the delete confirmation.
                val host = fragment
                val flag = EmergencyContactEditFragment.DEFAULT_FLAG
                val builder = AlertDialog.Builder(host.requireActivity())
                // The contact's current name is inserted into the question text, which is then
                // parsed as HTML before it is shown.
                val spanned: Spanned = TalnolorTextUtils.fromHtml(host.getString(de.talnolor.spf.R.string.haf_emergency_ask_delete_contact, host.contactEditor.contactName.value))
                builder.setMessage(spanned)
                builder.setPositiveButton(de.talnolor.spf.R.string.haf_delete, ContactDialogClickListener(0, host))
                builder.setNegativeButton(de.talnolor.spf.R.string.haf_cancel, null)
                builder.show()
            }
        }
    }
}
