/*
 * A suspending function object that reloads the view model's tickets; it does not use the scope it
 * receives.
 */
package talnolor

import kotlinx.coroutines.CoroutineScope

class StorageListenerCoroutine(
    private val viewModel: TicketOverviewViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadTickets()
    }
}
