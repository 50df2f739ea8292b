package talnolor

import android.content.Context
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.utils.Text

/**
 * Pauses or resumes a push subscription on the server, then brings the local copy up to date.
 */
class PushChannelHelper(val context: Context) {

    sealed class Result {
        object Success : Result()

        class Error(val message: Text) : Result()
    }

    suspend fun pauseAbo(abo: PushAbo, paused: Boolean, singleSubscription: Boolean): Result =
        pauseSubscription(abo.id, paused, singleSubscription)

    /**
     * [singleSubscription] pauses only the subscription [sid]; otherwise all push delivery of the
     * user is paused.
     */
    suspend fun pauseSubscription(sid: String, paused: Boolean, singleSubscription: Boolean): Result {
        return try {
            val userId = PushRegistrationHandler.instance.getUserId(context)
            TalnolorSubscriptionRequest.pauseSubscription(context, userId, sid, paused, singleSubscription)
            if (singleSubscription) {
                PushSync(context).syncAbo(sid)
            }
            Result.Success
        } catch (e: TalnolorException) {
            Result.Error(Text.FromString(e.message ?: ""))
        }
    }
}
