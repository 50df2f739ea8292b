package talnolor

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.spf.R
import kotlinx.coroutines.launch

/**
 * Dialogs of a push subscription screen.
 */
object SubscriptionDialogs {

    /**
     * Asks whether the messages of [subscription] pause for today, or, when it is paused, come again;
     * a yes is sent to the server in the scope of [owner]. Nothing is shown without a subscription.
     */
    @JvmStatic
    fun show(context: Context, owner: LifecycleOwner, subscription: PushAbo?) {
        val abo = subscription ?: return
        val pause = !abo.isPaused
        AlertDialog.Builder(context)
            .setMessage(if (pause) R.string.haf_push_notification_pause_today else R.string.haf_push_pause_alarms_active)
            .setPositiveButton(R.string.haf_ok) { _, _ ->
                owner.lifecycleScope.launch {
                    PushChannelHelper(context).pauseSubscription(abo.id, pause, true)
                }
            }
            .setNegativeButton(R.string.haf_cancel, null)
            .show()
    }
}
