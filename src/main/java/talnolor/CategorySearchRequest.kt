package talnolor

/**
 * A location search that can be started for a listener and cancelled again; the listener gets the
 * found locations (or the error) on the main thread.
 */
class CategorySearchRequest internal constructor(private val task: SearchRequestTask) {

    fun start(listener: LocationsCallback) {
        task.setCallback(listener)
        task.search()
    }

    /** Stops the search; the listener hears nothing more from it. */
    fun cancel(listener: LocationsCallback) {
        task.removeCallback(listener)
        task.cancelSearch()
    }
}
