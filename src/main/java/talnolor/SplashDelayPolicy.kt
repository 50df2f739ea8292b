/*
 * Holds the splash for a configured minimum time, counted from when this policy object is created.
 */
package talnolor

import de.talnolor.utils.DateTimeUtils
import kotlinx.coroutines.delay
import androidx.appcompat.app.AppCompatActivity as ActivityHost
import talnolor.AppSettings as Preferences

class SplashDelayPolicy : BaseSplashPolicy(TaskType.HIGH) {

    val startTimeMillis = DateTimeUtils.currentTimeMillis

    override suspend fun execute(host: ActivityHost) {
        // Example: a minimum of 1500 ms with 400 ms elapsed waits 1100 ms. A zero or negative
        // result skips the wait.
        var delayTime = Preferences.instance.getLong("SHOW_SPLASH_MIN_MILLISEC", 0L) - (DateTimeUtils.currentTimeMillis - startTimeMillis)
        // With SHOW_SPLASH on, an ACTION_GET_STOP intent skips the wait.
        if (Preferences.instance.getBoolean("SHOW_SPLASH", false) && host.intent?.action == "de.talnolor.android.ACTION_GET_STOP") {
            delayTime = 0L
        }
        if (delayTime > 0L) {
            delay(delayTime)
        }
    }
}
