/*
 * Deletes a push channel on the server first. Only if that succeeds is the channel removed from
 * the local channels table, from all subscriptions and from the adapter's list, and a toast
 * reports the outcome. Any exception in these steps shows the failure toast.
 */
package talnolor

import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.spf.R
import de.talnolor.utils.UiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveChannelCoroutine(
    private val adapter: PushChannelAdapter,
    private val item: PushChannel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val deleted = TalnolorSubscriptionRequest.deleteChannel(
                adapter.context,
                PushRegistrationHandler.instance.getUserId(adapter.context),
                item.id
            )
            if (deleted) {
                // The table scan and delete run on the IO dispatcher; the list change and notify
                // that follow run back in the caller's context.
                withContext(Dispatchers.IO, DeleteChannelCoroutine(adapter, item))
                PushRepository.instance.removeChannelFromAllAbos(item.id)
                adapter.models.remove(item)
                adapter.notifyDataSetChanged()
                UiUtils.showToast(adapter.context, R.string.haf_push_channel_delete_successful)
            } else {
                UiUtils.showToast(adapter.context, R.string.haf_error_push_channel_delete)
            }
        } catch (e: Exception) {
            UiUtils.showToast(adapter.context, R.string.haf_error_push_channel_delete)
        }
    }

    class DeleteChannelCoroutine(
        private val adapter: PushChannelAdapter,
        private val item: PushChannel
    ) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            // Reads every channel row and deletes only the first row whose id matches, holding a
            // lock on the ChannelLookup class; if no id matches, the table is left unchanged.
            for (channel in ChannelLookup.queryChannels(adapter.context, "SELECT * FROM channels;")) {
                if (channel.id == item.id) {
                    synchronized(ChannelLookup::class.java) {
                        ChannelLookup.getDatabase(adapter.context).use { db ->
                            db.delete("channels", "id=?", arrayOf(channel.id))
                        }
                    }
                    return
                }
            }
        }
    }
}
