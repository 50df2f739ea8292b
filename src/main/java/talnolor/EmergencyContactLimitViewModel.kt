/*
 * Exposes the stored emergency contacts as live data, and derives from them whether another
 * contact may be added under a limit read from app settings.
 */
package talnolor

import androidx.arch.core.util.Function as Transformer
import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import de.talnolor.emergencycontact.storage.room.EmergencyContact
import androidx.lifecycle.AndroidViewModel as ApplicationViewModelBase

class EmergencyContactLimitViewModel(application: Application) : ApplicationViewModelBase(application) {

    val contacts: LiveData<List<EmergencyContact>>
    val canAddContact: LiveData<Boolean>

    init {
        contacts = EmergencyContactStore.getInstance(application).contactList
        canAddContact =
            contacts.map(ContactLimitCheck()::apply)
    }

    class ContactLimitCheck : Transformer<List<*>, Boolean> {
        override fun apply(contacts: List<*>): Boolean {
            // With the limit on and a max of 5, four contacts give true and five give false; with
            // it off, any count gives true.
            return !contactLimitEnabled || contacts.size < contactMaxCount
        }
    }

    companion object {
        /**
         * Read once, when the companion is first used, so later setting changes are not seen by
         * this value.
         */
        val contactLimitEnabled: Boolean =
            AppSettings.instance.getBoolean("EMERGENCY_CONTACT_LIMIT_ENABLED", false)

        val contactMaxCount: Int =
            AppSettings.instance.getInt("EMERGENCY_CONTACT_MAX_COUNT", 5)
    }
}
