package talnolor

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Base of a request that hands its outcome to the callbacks set on it. [AccessMode] tells a data source whether
 * it records its server answers to a file or replays them from there.
 */
abstract class HistoryStorage<T : BaseCallback> {

    /** NONE: ask the server only; STORE: also write the answers to the file; LOAD: read the answers from the file. */
    enum class AccessMode { NONE, STORE, LOAD }

    /** A request that reports its outcome to callbacks. */
    interface Listener

    protected val callbacks: MutableList<T> = CopyOnWriteArrayList()

    /** Makes [callback] the one that receives the outcome. */
    fun setCallback(callback: T) {
        callbacks.clear()
        callbacks.add(callback)
    }

    /** Stops handing the outcome to [callback]; a null or unknown callback changes nothing. */
    fun removeCallback(callback: T?) {
        if (callback != null) {
            callbacks.remove(callback)
        }
    }

    /** Hands each outcome on to every callback. */
    open inner class Collector : BaseCallback {
        override fun onError(errorCode: ErrorCode) = callbacks.forEach { it.onError(errorCode) }

        override fun onCancel() = callbacks.forEach { it.onCancel() }

        override fun onFinished() = callbacks.forEach { it.onFinished() }
    }
}
