package talnolor

import android.content.Context

/**
 * With channel management the device token is also registered as a push channel of a user that was already there
 * (a new user gets its device channel from [DefaultPushRegistrationHandler]).
 */
class ChannelPushRegistrationHandler : DefaultPushRegistrationHandler() {

    override suspend fun registerOnServer(
        context: Context,
        senderId: String,
        registrationId: String,
        isForced: Boolean
    ): Boolean {
        val wasRegistered = isRegisteredOnServer(context)
        val hadUser = getUserId(context).isNotEmpty()
        if (!super.registerOnServer(context, senderId, registrationId, isForced)) {
            return false
        }
        if (hadUser && (isForced || !wasRegistered)) {
            TalnolorSubscriptionRequest.createChannel(context, getUserId(context), registrationId, false)
        }
        return true
    }
}
