package talnolor

import de.talnolor.common.R
import de.talnolor.utils.Text
import de.talnolor.utils.concurrency.alert
import java.util.ArrayDeque
import androidx.appcompat.app.AppCompatActivity as ActivityHost

/**
 * A splash policy that hosts a queue of alerts.
 *
 * @param priority The priority of the policy.
 */
internal open class AlertQueue(
    priority: TaskType
) : BaseSplashPolicy(priority) {

    /**
     * All pending alerts.
     */
    internal val pendingAlerts = ArrayDeque<Alert>()

    /**
     * Triggered after all pending alerts have been shown.
     */
    protected open suspend fun onQueueEmpty(activity: ActivityHost) {
        /* Override me for further logic! */
    }

    /**
     * Alerts are shown one after another, each awaited in turn. The queue is not drained, so a
     * later run shows the same alerts again.
     */
    override suspend fun run(activity: ActivityHost) {
        pendingAlerts.forEach { alert ->
            activity.alert(
                title = Text.FromString(alert.title),
                message = Text.FromString(alert.content),
                positiveText = Text.FromResource(R.string.haf_ok)
            )
        }
        // This is called even when no alerts were queued.
        onQueueEmpty(activity)
    }

    /**
     * An alert hosted by the queue.
     */
    internal class Alert(
        content: String,
        title: String,
    ) {
        val title: String = title
        /**
         * Stored as a CharSequence to fit Text.FromString, but the value is always the given
         * String.
         */
        val content: CharSequence = content
    }
}
