package talnolor

/**
 * Row listener of [GetHelpContactAdapter]: call and SMS clicks of a row are handed on to the
 * handlers set on the adapter.
 */
class ContactClickHandler(@JvmField val contactList: GetHelpContactAdapter) : GetHelpContactAdapter.ContactListener {
    /** The adapter under the name the call click uses. */
    val view: GetHelpContactAdapter
        get() = contactList
}
