/*
 * Runs a suspending block on the main thread through a pausing dispatcher, with a
 * LifecycleController tied to the lifecycle, the minimum state, the dispatcher's queue and the
 * current job. The controller is finished in finally, whether the block returns or throws.
 */
package talnolor

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import androidx.lifecycle.LifecycleController
import androidx.lifecycle.PausingDispatcher

suspend fun <T> whenStateAtLeast(
    lifecycle: Lifecycle, minState: Lifecycle.State,
    block: suspend CoroutineScope.() -> T
): T = withContext(Dispatchers.Main.immediate) {
    // Without a Job in the context this throws before the block runs.
    val job = coroutineContext[Job] ?: error("when[State] methods should have a parent job")
    val dispatcher = PausingDispatcher()
    val controller =
        LifecycleController(lifecycle, minState, dispatcher.dispatchQueue, job)
    try {
        withContext(dispatcher, block)
    } finally {
        controller.finish()
    }
}
