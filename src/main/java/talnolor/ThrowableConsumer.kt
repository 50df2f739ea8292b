/*
 * Forwards each throwable it receives to the error handler given at construction.
 */
package talnolor

class ThrowableConsumer(errorHandler: ErrorHandlerImpl) : (Throwable) -> Unit {
    val errorHandler: ErrorHandler = errorHandler

    override fun invoke(error: Throwable) {
        this.errorHandler.onError(error)
    }
}
