package talnolor

import de.talnolor.utils.concurrency.ControlledRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchRequestWrapper(
    var dataSource: ConnectionSource,
    val requestConfig: ConnectionRequest?
) : BaseSearchRequest(), HistoryStorage.Listener {

    val runner = ControlledRunner<Result<Any?>>()

    fun search() {
        // Searching needs a request configuration; a null one throws IllegalStateException before
        // any work is launched.
        checkNotNull(requestConfig)
        val request = BaseSearchRequest.Request(ConnectionListActions.LoadMode.SEARCH)
        val task: suspend (ConnectionSource) -> Result<Any?> = { source ->
            source.search(requestConfig)
        }
        // Launched in GlobalScope, so the search is not cancelled with any screen.
        GlobalScope.launch(block = SearchLauncher(this, request, task, null))
    }

    companion object {
        suspend fun runSearchInternal(
            self: SearchRequestWrapper,
            request: BaseSearchRequest.Request,
            action: (Any?) -> Unit
        ) {
            // The result callback runs on the main thread.
            withContext(Dispatchers.Main, SearchTask(request, null, action))
        }
    }
}
