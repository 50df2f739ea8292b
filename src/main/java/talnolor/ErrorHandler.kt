package talnolor

/**
 * Takes errors that are passed on to it (see [ErrorForwarder], which hands one error to two handlers).
 */
interface ErrorHandler {
    /** Handles [e]. */
    fun handle(e: Throwable)
}
