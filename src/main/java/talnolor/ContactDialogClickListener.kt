package talnolor

import android.content.DialogInterface

/**
 * Dialog button listener of the emergency contact edit screen; [action] 0 deletes the edited
 * contact.
 */
class ContactDialogClickListener(val action: Int, val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            else -> (target as EmergencyContactsEditFragment).deleteContact()
        }
    }
}
