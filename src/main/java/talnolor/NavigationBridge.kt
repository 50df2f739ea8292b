package talnolor

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The navigation the navigation service holds for the active connection. The service's update
 * thread sets [running]/[stopped] and reports through [progressListener]; in realtime mode every
 * update refreshes the connection from the server.
 */
class NavigationBridge(
    context: Context,
    connection: Connection?,
    request: ConnectionRequest?,
) : ProgressSource(context, connection, request) {

    /** Whether the update thread has been started. */
    @JvmField
    @Volatile
    var running: Boolean = false

    /** Set to end the update thread. */
    @JvmField
    @Volatile
    var stopped: Boolean = true

    @JvmField
    var progressListener: ProgressSource.Listener? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Loads the current state of the connection again by its reconstruction key; listeners get
     * REFRESH_START, then CONNECTION_UPDATED with the new connection or ERROR.
     */
    fun refresh() {
        val con = connection ?: return
        notifyEvent(ConnectionStatus.REFRESH_START)
        scope.launch {
            HciConnectionDataSource(context).refreshConnection(con, TalnolorDateTime(), null)
                .onSuccess {
                    connection = it
                    notifyEvent(ConnectionStatus.CONNECTION_UPDATED)
                }
                .onFailure {
                    notifyEvent(ConnectionStatus.ERROR)
                }
        }
    }

    override fun stop(notify: Boolean) {
        stopped = true
        running = false
        super.stop(notify)
    }
}
