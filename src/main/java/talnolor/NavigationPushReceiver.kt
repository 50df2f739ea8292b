/*
 * Refreshes the connection held in a ProgressSource when a push broadcast carries the expected
 * sid. onReceive compares the sid extra with actionName. refreshConnection then picks a
 * KernelConnectionDataSource or HciConnectionDataSource based on the configured search method,
 * wraps it with the stored request and refreshes the current connection. Results arrive through
 * RefreshCallback, which replaces the state's connection on the UI thread, and errors are only
 * logged in debug builds.
 */
package talnolor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import de.talnolor.app.MainConfig
import talnolor.ErrorCode as ErrorInfo
import de.talnolor.utils.isDebug
import de.talnolor.utils.runOnUiThread

class NavigationPushReceiver(
    val context: Context,
    val state: ProgressSource,
) : BroadcastReceiver() {

    val actionName = "navigate_update_push"

    class ConnectionUpdateException : Exception()

    @Throws(ConnectionUpdateException::class)
    fun refreshConnection() {
        // get the latest local connection
        val con = state.connection
        /**
         * A connection that is missing or has no reconstruction key cannot be refreshed. This is
         * signalled with ConnectionUpdateException, which onReceive catches.
         */
        if (con == null || TextUtils.isEmpty(con.reconstructionKey)) {
            throw ConnectionUpdateException()
        }

        val request = state.request
        // start sub request
        val dataSource = if (MainConfig.getInstance().searchMethod == MainConfig.SearchMethod.OFFLINE) {
            KernelConnectionDataSource(context)

        } else {
            HciConnectionDataSource(context)
        }

        val vs =  SearchRequestWrapper(dataSource, request)

        /**
         * search receives the callback first, and then refresh runs on the connection that was
         * checked above.
         */
        vs.search(RefreshCallback())

        vs.refresh(state.connection!!)
    }

    inner class RefreshCallback : ConnectionRequestCallback() {
        override fun updateConnection(searchRequest: Connection, request: ConnectionSearchResult) {
            // Posting to the UI thread keeps every write to state.connection on that one thread.
            runOnUiThread(Runnable {
                    state.connection = searchRequest
            })
        }

        override fun onError(error: ErrorInfo) {
            if (isDebug) {
                Log.e("NavigationPushReceiver", "NavigationPushReceiver could not refresh connection. RequestError: " + error.message + "(" + error.code + ")")
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val sidValid = actionName == intent.getStringExtra(PushAbo.INTENT_EXTRA_SID)

        if (!sidValid) {
            if (isDebug) {
                Log.e("NavigationPushReceiver", "NavigationPushReceiver ignored intent with invalid sid: " + intent.getStringExtra(PushAbo.INTENT_EXTRA_SID))
            }
            return
        }

        try {
            refreshConnection()
        } catch (e: ConnectionUpdateException) {
            if (isDebug) {
                Log.e("NavigationPushReceiver", "NavigationPushReceiver cannot update connection")
            }
        }

    }
}
