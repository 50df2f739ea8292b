package talnolor

import android.content.Context
import de.talnolor.notification.registration.PushRegistrationHandler

/**
 * Registers the device as a push user on the server: creates the user and its device channel once and
 * keeps them, afterwards updates the user when forced or not yet registered.
 */
open class DefaultPushRegistrationHandler : PushRegistrationHandler() {

    /** The sender id of the messaging project (resource gcm_defaultSenderId), or "" without one. */
    override fun getSenderId(context: Context): String {
        val resId = context.resources.getIdentifier("gcm_defaultSenderId", "string", context.packageName)
        return if (resId != 0) context.getString(resId) else ""
    }

    override suspend fun registerOnServer(
        context: Context,
        senderId: String,
        registrationId: String,
        isForced: Boolean
    ): Boolean {
        val userId = getUserId(context)
        if (userId.isNullOrEmpty()) {
            val newUserId = TalnolorSubscriptionRequest.createUser(context, false)
            PushHelper.setString(context, "dm_user_id", newUserId)
            if (newUserId.isEmpty()) {
                return false
            }
            // the device's channel of the new user, which its subscriptions and their sync are bound to
            ChannelLookup.storePushChannel(newUserId,
                TalnolorSubscriptionRequest.createChannel(context, newUserId, registrationId, false))
            return true
        }
        if (!isForced && isRegisteredOnServer(context)) {
            return true
        }
        return TalnolorSubscriptionRequest.updateUser(context, userId, false)
    }
}
