package talnolor

import androidx.appcompat.app.AppCompatActivity as ActivityHost

/**
 * The alerts shown when the offline plan data has to be imported first; without plan data the app
 * can not search, so it closes once they have been shown.
 */
internal object NetworkAlerts : AlertQueue(TaskType.SHUTDOWN) {
    override suspend fun onQueueEmpty(activity: ActivityHost) {
        activity.finish()
    }
}
