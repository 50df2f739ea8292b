package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.first
import de.talnolor.spf.R
import de.talnolor.utils.dialPhoneNumber

/**
 * Starts a call to an emergency contact with one button: the first stored contact is dialled.
 * Without a stored contact the contact list opens, so that one can be added.
 */
open class EmergencyCallStartFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val button = Button(inflater.context)
        button.setText(R.string.haf_action_dial_emergency)
        button.setOnClickListener(DispatchingClickListener(25, this))
        return button
    }

    /** Waits for the stored contacts, then dials the first one. */
    suspend fun startEmergencyCall() {
        val context = requireContext()
        val contacts = EmergencyContactStore.getInstance(context).contactList.asFlow().first()
        val contact = contacts.firstOrNull()
        if (contact == null) {
            NavigationUtils.getNavigation(this).showView(EmergencyContactsFragment(), null, 7)
            return
        }
        if (!context.dialPhoneNumber(contact.phoneNumber)) {
            AlertDialog.Builder(context)
                .setTitle(R.string.haf_emergency_not_possible)
                .setMessage(R.string.haf_emergency_no_phone_app)
                .setPositiveButton(R.string.haf_ok, null)
                .show()
        }
    }
}
