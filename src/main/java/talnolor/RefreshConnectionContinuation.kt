/*
 * Refreshes one connection through the data source and reports to listeners via notify: start,
 * then either refreshed, finished and done, or an error, or cancel when the coroutine is
 * cancelled.
 */
package talnolor

import de.talnolor.utils.toRequestError
import talnolor.BaseSearchRequest.ResultNotifier
import java.util.concurrent.CancellationException

internal suspend fun SearchRequestWrapper.refreshConnection(
    connection: Connection,
    dateTime: TalnolorDateTime?,
    dataView: DataView?
) {
    val resultNotifier = ResultNotifier(this)
    // The request marks a REFRESH_SINGLE load; the same object goes to onRequestStarted and
    // onRequestFinished.
    val requestParams = BaseSearchRequest.Request(ConnectionListActions.LoadMode.REFRESH_SINGLE)
    try {
        notify(resultNotifier) { onRequestStarted(requestParams) }

        val result = runner.cancelPreviousThenRun {
            dataSource.refreshConnection(connection, dateTime, dataView)
        }

        val error = result.exceptionOrNull()
        val value = result.getOrNull()

        if (error == null) {
            notify(resultNotifier) {
                val refreshed = value as Connection
                // The stored result is replaced only if one exists and replaceConnection returns
                // non-null; listeners get the refreshed connection either way.
                val updatedResult = this@refreshConnection.connectionResult?.replaceConnection(refreshed)
                if (updatedResult != null) {
                    this@refreshConnection.connectionResult = updatedResult
                }
                onConnectionRefreshed(refreshed, updatedResult)
                onRequestFinished(requestParams)
                onDone()
            }
        } else {
            notify(resultNotifier) { onError(error.toRequestError()) }
        }

    } catch (e: CancellationException) {
        // Coroutine cancellation uses this exception type on the JVM, so it ends in onCancel
        // rather than propagating.
        notify(resultNotifier) { onCancel() }
    }
}
