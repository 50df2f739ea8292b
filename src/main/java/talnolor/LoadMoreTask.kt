package talnolor

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Loads more departures into an overview of departure boards; launched in the view model's scope.
 */
class LoadMoreTask(
    private val viewModel: StationBoardOverviewScreen.OverviewModel,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadMore()
    }
}
