/*
 * Runs a Runnable on the main dispatcher and suspends the caller until it finishes.
 */
package de.talnolor.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class UiThreadRunAndJoin(private val runnable: Runnable) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The job belongs to GlobalScope, so cancelling the caller only stops the join, not the
        // runnable.
        GlobalScope.launch(Dispatchers.Main) {
            runnable.run()
        }.join()
    }
}
