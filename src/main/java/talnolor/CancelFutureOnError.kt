/*
 * Cancels the stored future with false, whatever throwable or null it receives.
 */
package talnolor

class CancelFutureOnError(future: zt2) : (Throwable?) -> Unit {
    val future: fg1<Any> = future

    override fun invoke(e: Throwable?) {
        future.cancel(false)
    }
}
