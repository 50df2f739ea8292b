package talnolor

import android.content.Context
import de.talnolor.notification.registration.PushRegistrationHandler

/** The user account of this device at the push server. */
class PushAccountHandler {
    /** Told when a change of the push settings is done. */
    fun interface Listener {
        fun onDone()
    }

    /**
     * Brings the account at the push server up to date: a device without a user id gets a new user,
     * otherwise the user is updated.
     */
    suspend fun syncAccount(context: Context) {
        val userId = PushRegistrationHandler.instance.getUserId(context)
        if (userId.isEmpty()) {
            TalnolorSubscriptionRequest.createUser(context, false)
        } else {
            TalnolorSubscriptionRequest.updateUser(context, userId, false)
        }
    }
}
