/*
 * Runs one subscription sync for fromId inside a coroutine and reports start, finish or failure to
 * the listener. It then broadcasts a UI update intent locally through the sync object's context.
 */
package talnolor

import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper

class PushSubscriptionUpdater(
        @JvmField val callback: SyncProgressListener,
        @JvmField val rebuild: PushSync,
        @JvmField val fromId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            callback.onStarted()
            rebuild.syncAbo(fromId)
            callback.onFinished()
        } catch (e: Exception) {
            // Also reached when onStarted or onFinished throws, so onFailed can follow either of
            // them.
            callback.onFailed(e.message)
        }

        val stateIntent = Intent("de.talnolor.notification.NotificationAction.UPDATE_UI")
        LocalBroadcastHelper.getInstance(rebuild.context).sendBroadcast(stateIntent)
    }

}
