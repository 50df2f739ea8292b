package talnolor

import kotlinx.coroutines.CoroutineScope

/**
 * Runs [action] while the view model's loading flag is set.
 */
class LoadingIndicatorCoroutine(
    private val viewModel: BookingDetailsViewModel,
    private val action: suspend () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._loading.value = true
        try {
            action()
        } finally {
            viewModel._loading.value = false
        }
    }
}
