/*
 * Builds the ongoing, low-priority notification shown while widgets update in the foreground. On
 * Android O and later it first registers the channel that the builder names, and getNotificationId
 * gives the fixed id to show it under.
 */
package talnolor

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import de.talnolor.android.R

/**
 * The notification shown while the widgets update in the foreground (a foreground service or
 * worker needs one).
 */
object ForegroundNotification {
    private const val CHANNEL_ID = "de.talnolor.android.widget.update"
    private const val NOTIFICATION_ID = 4711

    @JvmStatic
    fun getNotificationId(): Int = NOTIFICATION_ID

    @JvmStatic
    fun createNotification(context: Context): Notification {
        // Channels exist only from API 26. Creating an existing channel again does not reset the
        // user's settings for it, so every call can do it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // With a null manager no channel is created, but the notification is still built.
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            manager?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.haf_widget_update_channel), NotificationManager.IMPORTANCE_LOW)
            )
        }
        // Below API 26 the channel id is ignored. setOngoing keeps the notification from being
        // swiped away.
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.haf_push_info_icon)
            .setContentTitle(context.getString(R.string.haf_widget_update_running))
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)
            .build()
    }
}
