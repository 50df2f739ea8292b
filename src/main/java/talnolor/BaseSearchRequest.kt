package talnolor

import de.talnolor.utils.toRequestError
import java.util.concurrent.CopyOnWriteArrayList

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
                is ConnectionList2 -> listeners.forEach { it.requestLoadFor(request.mode, value) }
                is Connection -> listeners.forEach { it.updateConnection(value, null) }
            }
        }.onFailure { error ->
            val errorCode = (error as? ServiceException)?.details ?: error.toRequestError()
            listeners.forEach { it.onError(errorCode) }
        }
    }
}
