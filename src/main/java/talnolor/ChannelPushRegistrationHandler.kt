package talnolor

import android.content.Context

/**
 * With channel management the device token is also registered as a push channel of the user.
 */
class ChannelPushRegistrationHandler : DefaultPushRegistrationHandler() {

    override suspend fun registerOnServer(
        context: Context,
        senderId: String,
        registrationId: String,
        isForced: Boolean
    ): Boolean {
        val wasRegistered = isRegisteredOnServer(context)
        if (!super.registerOnServer(context, senderId, registrationId, isForced)) {
            return false
        }
        if (isForced || !wasRegistered) {
            TalnolorSubscriptionRequest.createChannel(context, getUserId(context), registrationId, false)
        }
        return true
    }
}
