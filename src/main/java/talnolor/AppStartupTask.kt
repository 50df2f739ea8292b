/*
 * Runs one of two startup jobs chosen by mode: mode 0 increments a persisted app-start counter,
 * and every other mode registers the alerts notification channel. The mode also picks the
 * StartupTask type, HIGH for 1 and NORMAL for all others.
 */
package talnolor

import android.app.NotificationChannel
import android.app.NotificationManager

import de.talnolor.common.R
import de.talnolor.utils.ContactPermissionUtils
import androidx.appcompat.app.AppCompatActivity as ActivityHost

class AppStartupTask(private val mode: Int) : StartupTask(when (mode) {
    1 -> TaskType.HIGH
    else -> TaskType.NORMAL
}) {
    override suspend fun execute(activityHost: ActivityHost) {
        when (mode) {
            0 -> {
                // Count App Starts for Contact Permission Rules
                val context = activityHost.applicationContext
                // Counting happens only when ContactPermissionUtils allows it for this context.
                if (context != null && ContactPermissionUtils.shouldCountAppStarts(context)) {
                    val keyValueStore = MapStorage.getMap("firststart")
                    // A missing entry counts as 0, so the first counted start stores "1"; a
                    // non-numeric stored value makes toInt throw.
                    val count = keyValueStore.get("contacts_permission_app_start_count")?.toInt() ?: 0
                    keyValueStore.put("contacts_permission_app_start_count", (count + 1).toString())
                }
            }
            else -> {
                val alerts = activityHost.getString(R.string.haf_nav_title_alerts)
                val notificationManager = activityHost.getSystemService("notification") as NotificationManager?
                val notificationChannel = NotificationChannel("de.talnolor.android.basis.notification.standardchannel", alerts, 4)
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel)
                }
            }
        }
    }
}
