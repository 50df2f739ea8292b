/*
 * Calls resetAbo on the push DAO with the current abo's id, or null when none is set, then
 * broadcasts the UI-update intent so receivers refresh.
 */
package talnolor

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import de.talnolor.ui.notification.viewmodel.PushMessageListViewModel

class MarkAllMessagesReadCoroutine(
    private val model: PushMessageListViewModel,
    private val context: Context
) {
    fun run() {
        PushRepository.instance.dao.resetAbo(model.currentAbo.value?.id)
        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))
    }
}
