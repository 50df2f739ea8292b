package talnolor

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import de.talnolor.ui.notification.viewmodel.PushUpdateListener

/**
 * Ends the push sync that [listener] starts when its host starts (DispatchingUiRunnable case 24): once
 * done, the push screens are told to reload ("UPDATE_UI"); progress messages and a cancel change
 * nothing on screen.
 */
class PushSyncCallback(private val listener: PushUpdateListener) : SyncCallback {
    override fun onDone() {
        LocalBroadcastManager.getInstance(listener.context)
            .sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))
    }

    override fun onProgress(message: CharSequence) {
    }

    override fun onCancel() {
    }
}
