/*
 * Turns a push message's data map into a system notification and then keeps the push subscriptions
 * in step, reporting the outcome to the listener. onMessage first reports the message to the
 * tracker. It rejects the message with onError when push is off or appInfo is absent. Otherwise it
 * builds the notification and its tap intent from the payload, posts it under the payload's
 * notification id, and then either starts a sync or finishes at once. When a sync runs,
 * PushSyncCallback completes the message through the listener.
 */
package de.talnolor.notification.messaging

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import de.talnolor.app.MainConfig
import de.talnolor.common.R

import talnolor.FirebaseMessageTracker
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import talnolor.PushAbo
import talnolor.PushPayload
import talnolor.PushSync
import talnolor.RssDataUpdater
import talnolor.SyncCallback

import java.util.regex.Pattern

class PushMessageHandler(
    val context: Context,
    private val listener: PushMessageProcessingListener
) {
    fun onMessage(messageData: Map<String, String>) {
        messageData.toString()

        FirebaseMessageTracker.instance.onFirebaseMessageReceived(context, messageData)

        // Rejected messages reach neither the notification manager nor the sync.
        if (!MainConfig.getInstance().isPushEnabled() || !messageData.containsKey("appInfo")) {
            listener.onError()
            return
        }

        val payload = PushPayload(messageData)

        // Filter message for information
        val title = messageData["title"] ?: context.getString(R.string.haf_app_name)

        val notification = NotificationCompat.Builder(context, "de.talnolor.android.basis.notification.standardchannel")
        // Messages flagged with "nosound" only use the notification light
        val defaults =
            if (
                "1" == payload.values["nosound"]
            ) {
                NotificationCompat.DEFAULT_LIGHTS
            } else {
                NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS
            }

        notification.setDefaults(defaults)
            .setContentTitle(title)
            .setContentText(payload.values["message"])
            .setSmallIcon(R.drawable.haf_push_info_icon)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setAutoCancel(true)

        // Create notification style (content expandable for multi-lined content)
        notification.setStyle(
            NotificationCompat.BigTextStyle()
                .bigText(payload.values["message"])
        )

        // Create content intent
        val intent = Intent()
        intent.putExtra(PushAbo.INTENT_EXTRA_SID, payload.values["sid"])
        intent.putExtra("notification_id", payload.getNotificationId())
        intent.setClassName(context, "de.talnolor.main.TalnolorApp")
        // Payload types outside 0 to 5 keep this push-center action.
        var mainActivityAction = "de.talnolor.notification.NotificationAction.SHOW_PUSH_CENTER"

        // Type 0 opens connection details only when ENABLE_PUSH_LIST_OPENS_DETAILS is set. Type 3
        // opens them unless ENABLE_PUSH_LIST_INTERVALL_OPENS_OVERVIEW is cleared. Both fall back
        // to subscription messages.
        when (payload.getType()) {
            0 -> mainActivityAction = if (MainConfig.getInstance().getBoolean("ENABLE_PUSH_LIST_OPENS_DETAILS", false)) "de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS" else "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES"
            1 -> mainActivityAction = "de.talnolor.notification.NotificationAction.SHOW_RSS_NOTIFICATION"
            2 -> mainActivityAction = "de.talnolor.notification.NotificationAction.SHOW_LINE_NOTIFICATION"
            3 -> mainActivityAction = if (MainConfig.getInstance().getBoolean("ENABLE_PUSH_LIST_INTERVALL_OPENS_OVERVIEW", true)) "de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS" else "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES"
            4 -> mainActivityAction = "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES"
            5 -> mainActivityAction = "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES"
        }
        intent.action = mainActivityAction

        // The notification id is the request code, so pending intents of different notifications
        // stay apart. A repeated id updates the extras of the earlier one through
        // FLAG_UPDATE_CURRENT.
        val contentIntent = PendingIntent.getActivity(
            context,
            payload.getNotificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        notification.setContentIntent(contentIntent)

        // Both patterns must match the whole sid. sidMatcher accepts one number with an optional
        // plus, such as 123 or +123. sidMulti accepts two or more of them joined by commas, such
        // as 12,+34. A null sid leaves both null, so no branch below that tests them runs.
        val sidMatcher = payload.values["sid"]?.let { Pattern.compile("\\+?\\d+").matcher(it) }
        val sidMulti = payload.values["sid"]?.let { Pattern.compile("\\+?\\d+(,\\+?\\d+)+").matcher(it) }

        // Only a single sid gets action buttons, and the show action reuses the tap intent.
        if (sidMatcher?.matches() == true) {
            // Show action for synced, subscribed notifications.
            notification.addAction(
                NotificationCompat.Action(
                    0, context.getString(R.string.haf_push_notification_show),
                    contentIntent
                )
            )

            // Pause action for interval notifications to suppress the notification for this day.
            if (payload.getType() == 3) {
                // The pause button goes to the receiver as a broadcast, not to the activity,
                // carrying the same sid and notification id.
                val pauseDay = Intent()
                pauseDay.putExtra(PushAbo.INTENT_EXTRA_SID, payload.values["sid"])
                pauseDay.putExtra(
                    "notification_id",
                    payload.getNotificationId()
                )
                pauseDay.setClassName(
                    context,
                    "de.talnolor.notification.service.PushNotificationReceiver"
                )
                pauseDay.action = "de.talnolor.notification.NotificationAction.PAUSE_NOTIFICATION_TODAY"
                val pauseDayIntent = PendingIntent.getBroadcast(
                    context,
                    payload.getNotificationId(), pauseDay, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                notification.addAction(
                    NotificationCompat.Action(
                        0, context.getString(R.string.haf_push_notification_pause_today),
                        pauseDayIntent
                    )
                )
            }
        }

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A later push with the same notification id replaces this notification.
        notificationManager.notify(payload.getNotificationId(), notification.build())

        // A list of sids, or channel management turned on, triggers a full sync. A single sid
        // updates just that subscription. Anything else, including a missing sid, finishes right
        // away with onSuccess.
        if (sidMulti?.matches() == true
            || MainConfig.getInstance().getBoolean("PUSH_ENABLE_CHANNEL_MANAGEMENT", false)
        ) {
            val sync = PushSync(context)
            val syncCallback = PushSyncCallback(payload)
            sync.sync(syncCallback, true)
        } else if (sidMatcher?.matches() == true) {
            val updatedSid: String? = payload.values["sid"]
            if (updatedSid == null) {
                listener.onSuccess()
            } else {
                val sync = PushSync(context)
                val syncCallback = PushSyncCallback(payload)
                sync.updateSubscription(updatedSid, syncCallback)
            }
        } else {
            listener.onSuccess()
        }
    }

    /**
     * An inner class, so it can use the handler's context and listener when the sync reports back.
     */
    internal inner class PushSyncCallback(private val data: PushPayload) : SyncCallback {
        override fun onDone() {
            val type = data.getType()
            val sid = data.values["sid"]
            if (sid != null) {
                // Type 1 messages also refresh the RSS data in the background before the UI is
                // told.
                if (type == 1) {
                    RssDataUpdater.instance.refreshInBackground(context, null)
                }
                // The UI update broadcast stays inside the app and carries the sid. With no sid,
                // neither it nor the refresh happens, but onSuccess is still called.
                LocalBroadcastHelper.getInstance(context)
                    .sendBroadcast(
                        Intent("de.talnolor.notification.NotificationAction.UPDATE_UI").putExtra(PushAbo.INTENT_EXTRA_SID, sid)
                    )
            }
            listener.onSuccess()
        }

        override fun onProgress(message: CharSequence) {
            // PushSync reports a failed sync here, with its message, and then ends without onDone.
            listener.onError()
        }

        /**
         * A cancelled sync calls neither onSuccess nor onError.
         */
        override fun onCancel() {
            // ignored
        }
    }
}
