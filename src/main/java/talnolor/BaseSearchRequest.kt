package talnolor

import de.talnolor.utils.toRequestError
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Base of a connection search that hands its outcomes to the callbacks listening to it: a
 * connection list to [ConnectionRequestCallback.requestLoadFor] with the mode it was loaded for, a
 * single connection to [ConnectionRequestCallback.updateConnection], a failure to
 * [ConnectionRequestCallback.onError].
 */
abstract class BaseSearchRequest {

    /** One load of the search: what it loads. */
    class Request(val mode: ConnectionListActions.LoadMode)

    protected val listeners: MutableList<ConnectionRequestCallback> = CopyOnWriteArrayList()

    /** The connection list the last search delivered, with refreshed connections put in; null before. */
    var connectionResult: ConnectionSearchResult? = null

    /**
     * Hands the steps of one request of [search] to every listener of the search: its start and end for the
     * request's mode, a refreshed connection, the completion, a failure or the cancellation.
     */
    class ResultNotifier(private val search: BaseSearchRequest) {
        fun onRequestStarted(request: Request) = search.listeners.forEach { it.requestLoad(request.mode) }

        fun onConnectionRefreshed(connection: Connection, connectionList: ConnectionSearchResult?) =
            search.listeners.forEach { it.updateConnection(connection, connectionList) }

        fun onRequestFinished(request: Request) = search.listeners.forEach { it.requestAction(request.mode) }

        fun onDone() = search.listeners.forEach { it.onComplete() }

        fun onError(errorCode: ErrorCode) = search.listeners.forEach { it.onError(errorCode) }

        fun onCancel() = search.listeners.forEach { it.onCancel() }
    }

    /** Runs [step] with [notifier] on the main thread, where the listeners get their calls. */
    suspend fun notify(notifier: ResultNotifier, step: ResultNotifier.() -> Unit) =
        withContext(Dispatchers.Main) { notifier.step() }

    /** Makes [callback] the only one that receives the outcomes. */
    fun setCallback(callback: ConnectionRequestCallback?) {
        listeners.clear()
        if (callback != null) {
            listeners.add(callback)
        }
    }

    /** Adds [listener] to those that receive the outcomes; a null or known listener changes nothing. */
    fun addListener(listener: ConnectionRequestCallback?) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /** Stops handing the outcomes to [listener]; a null or unknown listener changes nothing. */
    fun removeListener(listener: ConnectionRequestCallback?) {
        if (listener != null) {
            listeners.remove(listener)
        }
    }

    /** Hands the outcome of [request] to every listener. */
    fun deliver(request: Request, result: Result<Any?>) {
        result.onSuccess { value ->
            when (value) {
                is ConnectionSearchResult -> {
                    connectionResult = value
                    listeners.forEach { it.requestLoadFor(request.mode, value) }
                }
                is Connection -> {
                    val updatedResult = connectionResult?.replaceConnection(value)
                    if (updatedResult != null) connectionResult = updatedResult
                    listeners.forEach { it.updateConnection(value, updatedResult) }
                }
            }
        }.onFailure { error ->
            val errorCode = (error as? ServiceException)?.details ?: error.toRequestError()
            listeners.forEach { it.onError(errorCode) }
        }
    }
}
