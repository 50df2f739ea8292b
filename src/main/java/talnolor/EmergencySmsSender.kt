package talnolor

/**
 * SMS handler of the emergency contact list: the SMS button opens an SMS to the contact with the
 * message text of [activity].
 */
class EmergencySmsSender(@JvmField val activity: EmergencyActivity) : GetHelpContactAdapter.ContactListener
