/*
 * Starts update polling in the given scope and, only when the feature is enabled, an elapsed-tick
 * coroutine; it returns without waiting for either to finish.
 */
package talnolor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UpdateLoopCoroutine(
    private val viewModel: BookingDetailsViewModel
) {
    suspend fun invoke(scope: CoroutineScope) {
        scope.launch {
            viewModel.pollUpdates()
        }

        if (viewModel.isFeatureEnabled()) {
            scope.launch {
                viewModel.tickElapsed()
            }
        }
    }
}
