/*
 * Cancels a pending runnable posted on the host's view, whatever the error argument, including
 * null.
 */
package talnolor

import kotlin.jvm.functions.Function1

class RemoveCallbackOnError(private val host: ViewHost, private val pendingCallback: Runnable) :
    Function1<Throwable?, Unit> {
    override fun invoke(error: Throwable?) {
        host.view.removeCallbacks(pendingCallback)
    }
}
