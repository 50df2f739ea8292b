package talnolor

import android.content.Context

/**
 * Call handler of the emergency contact list: the call button opens the dialer of [context] with
 * the contact's phone number.
 */
class DialerCallHandler(@JvmField val context: Context) : GetHelpContactAdapter.ContactListener
