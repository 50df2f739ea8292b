package talnolor

import androidx.appcompat.app.AlertDialog
import de.talnolor.data.rss.RssChannel
import de.talnolor.spf.R

/**
 * Asks whether an entry of a [NotificationFragment] is to be deleted and deletes it when confirmed;
 * kind says what [item] is: 1 a reminder, 2 a push subscription, 3 an RSS channel.
 */
class AboDeleteRunnable(
    private val fragment: NotificationFragment,
    private val message: String,
    private val item: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        AlertDialog.Builder(fragment.requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.haf_ok) { _, _ ->
                when (kind) {
                    1 -> fragment.viewModel.deleteReminder(item as ConnectionDataHolder)
                    2 -> fragment.viewModel.deleteAbo(item as PushAbo, fragment.LoadingDialogCallback())
                    else -> fragment.viewModel.deleteRssChannel(item as RssChannel)
                }
            }
            .setNegativeButton(R.string.haf_cancel, null)
            .show()
    }
}
