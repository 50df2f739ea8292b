/*
 * Error callback that ignores the throwable and simply invokes target.
 */
package talnolor

class ErrorCallbackLambda(private val target: DurationOrPriceViewLookup) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        target()
    }
}
