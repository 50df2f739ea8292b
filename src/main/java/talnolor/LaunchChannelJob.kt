/*
 * Runs a block on a ChannelDelegate built from the scope and this ErrorHandler, first attaching
 * the scope's Job when closeOnExit is set.
 */
package talnolor

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

suspend fun ErrorHandler.launchChannelJob(
    scope: CoroutineScope,
    closeOnExit: Boolean,
    dispatcher: CoroutineDispatcher?,
    block: suspend ChannelDelegate.() -> Unit,
) {
    if (closeOnExit) {
        val job = scope.coroutineContext[Job]
        checkNotNull(job)
        attachJob(job)
    }
    val delegate = ChannelDelegate(scope, this)
    try {
        delegate.block()
    } catch (throwable: Throwable) {
        when (dispatcher) {
            // Failures go to cancel only without a dispatcher or on Unconfined; with any other
            // dispatcher they are rethrown.
            null, Dispatchers.Unconfined -> cancel(throwable)
            else -> throw throwable
        }
    }
}
