/*
 * Runs the block once, with the given scope as receiver and the collector as argument, and returns
 * when it finishes.
 */
package talnolor

import kotlinx.coroutines.CoroutineScope

internal suspend fun scopedFlow(
    scope: CoroutineScope,
    collector: ScopedFlowCollector,
    block: suspend CoroutineScope.(ScopedFlowCollector) -> Unit,
) {
    block(scope, collector)
}
