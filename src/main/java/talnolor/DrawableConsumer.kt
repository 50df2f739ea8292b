package talnolor

/**
 * Checks of the name typed for an emergency contact (see [EmergencyContactsEditFragment]).
 */
object DrawableConsumer {

    /** A name is valid when it has at least one character that is not white space. */
    @JvmStatic
    fun isNameValid(name: String?): Boolean = !name.isNullOrBlank()

    /** The state of a contact name input: valid, changed against the stored contact. */
    interface Binding {
        /** The edit screen of the contact. */
        val owner: EmergencyContactsEditFragment
        var nameValid: Boolean
        var nameChanged: Boolean

        /** Shows the current state, for example by enabling saving. */
        fun updateState()
    }
}
