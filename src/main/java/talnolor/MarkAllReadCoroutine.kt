/*
 * Marks all push history read: on the IO dispatcher it resets the push DAO and marks every
 * viewModel.rssItems entry visited, then reposts any current messages as TimedItem with false and
 * sends a local UPDATE_UI broadcast.
 */
package talnolor

import android.app.Application
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun markAllReadCoroutine(viewModel: PushHistoryViewModel) {
    withContext(Dispatchers.IO) {
        PushRepository.instance.dao.reset()
        RssDataUpdater.instance.setItemsVisited(*viewModel.rssItems.toTypedArray())
    }
    viewModel.messages.value?.let {
        viewModel.messages.postValue(it.map { item -> TimedItem(item, false) })
    }
    LocalBroadcastManager.getInstance(viewModel.getApplication<Application>())
        .sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))
}
