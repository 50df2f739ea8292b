/*
 * Loads one connection for a request through HciConnectionDataSource. It returns null when the
 * caller's scope is no longer active before or after the load, and when the load fails, in which
 * case a toast tells the user.
 */
package talnolor

import androidx.activity.ComponentActivity
import de.talnolor.utils.UiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class LoadConnectionJob(
    private val activity: ComponentActivity,
    private val request: ConnectionRequest
) {

    suspend fun load(coroutineScope: CoroutineScope): Connection? {
        if (!coroutineScope.isActive) {
            return null
        }
        val result = HciConnectionDataSource(activity)
            .reconstructConnection(request, false, null)
        // Checked again after the load, so a caller that became inactive gets no result even if
        // loading finished.
        if (!coroutineScope.isActive) {
            return null
        }
        val connection = result.getOrElse {
            UiUtils.showToast(activity, de.talnolor.spf.R.string.haf_push_load_failed)
            return null
        }

        return connection
    }
}
