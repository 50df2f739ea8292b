/*
 * Deletes the push user and its local push data, reporting progress to a SubscribeCallback. invoke
 * hands deleteUser to sync.pushRunner through cancelPreviousThenRun. deleteUser calls onStart and
 * then removes server-side subscriptions and the user, but only when a user id exists and the
 * handler reports server registration. It then clears the local store, the RSS updater's push
 * state and the stored user id, and calls onSuccess. Any failure other than cancellation reaches
 * onError as formatted text, and a UI-update broadcast follows either way.
 */
package talnolor

import android.content.Intent
import android.text.TextUtils
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.utils.ErrorMessageFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper

class DeleteUserCoroutine(private val callback: SubscribeCallback, private val sync: PushSync) {

    suspend operator fun invoke() {
        sync.pushRunner.cancelPreviousThenRun { deleteUser() }
    }

    private suspend fun deleteUser() {
        callback.onStart()

        try {
            val handler = PushRegistrationHandler.instance
            // For an unknown or unregistered user no server request is made, and only local state
            // is cleared.
            if (!TextUtils.isEmpty(handler.getUserId(sync.context)) && handler.isRegisteredOnServer(sync.context)) {
                TalnolorSubscriptionRequest.deleteAllAbos(sync.context)
                TalnolorSubscriptionRequest.deleteUser(sync.context)
            }

            // The DAO clear runs on the IO dispatcher rather than the caller's context.
            withContext(Dispatchers.IO) { PushRepository.instance.dao.clear() }
            RssDataUpdater.instance.clearPush()
            // The user id is cleared last, so if any earlier step throws, the id stays stored and
            // the error goes to onError.
            handler.clearUserId(sync.context)

            callback.onSuccess()
        } catch (e: TalnolorException) {
            callback.onError(ErrorMessageFormatter.formatErrorForOutput(sync.context, e))
        } catch (e: Exception) {
            // Cancellation propagates, so the UI broadcast below is skipped for it.
            if (e is CancellationException) throw e
            callback.onError(ErrorMessageFormatter.formatErrorForOutput(sync.context, e))
        }
        // Sent after onSuccess or onError alike, so listeners refresh in both outcomes.
        LocalBroadcastHelper.getInstance(sync.context)
            .sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))
    }
}
