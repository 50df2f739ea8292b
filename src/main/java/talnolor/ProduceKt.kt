/*
 * Suspends a producer until its channel is closed or the producer is cancelled, then runs a
 * cleanup block.
 */
package talnolor

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume

internal suspend fun ProducerScope<*>.awaitClose(block: () -> Unit) {
    // Only the producer's own coroutine may call this, so the close handler and the cancellation
    // both belong to this scope.
    check(coroutineContext[Job] === this) {
        "awaitClose() can only be invoked from the producer context"
    }
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose { cont.resume(Unit) }
        }
    } finally {
        // Runs on close and on cancellation alike, because finally also executes when the
        // suspension throws CancellationException.
        block()
    }
}
