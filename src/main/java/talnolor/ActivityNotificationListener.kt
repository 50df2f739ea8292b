/*
 * Turns ResultListener updates into an app-local broadcast of the UI-update intent, so registered
 * receivers in this process refresh; finish and error callbacks do nothing.
 */
package talnolor

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.appcompat.app.AppCompatActivity as ActivityHost

class ActivityNotificationListener(private val activity: ActivityHost) : ResultListener {
    override fun onFinished() {}

    override fun onUpdate() {
        LocalBroadcastManager.getInstance(activity)
            .sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))
    }

    override fun onError(errormessage: CharSequence) {}
}
