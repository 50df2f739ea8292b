package talnolor

import kotlinx.coroutines.coroutineScope

/**
 * The cast to erased T is unchecked, so a wrong type fails only at the caller.
 */
suspend fun <T : Any> KernelRunnerRun(block: suspend () -> T): T {
    return coroutineScope {
        // The shared runner is untyped, so its result is cast back to T
        SharedRunner.sharedRunner.waitForPreviousThenRun { block() } as T
    }
}
