package talnolor

import de.talnolor.emergencycontact.storage.room.EmergencyContact

/**
 * One row of the emergency contact list: the contact, whether its SMS button is enabled, and the
 * listener that receives its call and SMS clicks.
 */
class EmergencyContactItem(@JvmField val contact: EmergencyContact) {
    @JvmField
    var enabled: Boolean = false

    @JvmField
    var listener: GetHelpContactAdapter.ContactListener? = null
}
