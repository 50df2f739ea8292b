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

    /** Searches with [callback] as the only listener. */
    fun search(callback: ConnectionRequestCallback?) {
        setCallback(callback)
        search()
    }

    /** Loads [connection] again from the server; the listeners get the new version. */
    fun refresh(connection: Connection) {
        val request = BaseSearchRequest.Request(ConnectionListActions.LoadMode.REFRESH_SINGLE)
        val task: suspend (ConnectionSource) -> Result<Any?> = { source ->
            source.refreshConnection(connection, null, null)
        }
        GlobalScope.launch(block = SearchLauncher(this, request, task, null))
    }

    /**
     * Loads [connection] again as of [referenceTime] (its departure on the day a subscription repeats) and
     * hands the new version, or the error, to the listeners.
     */
    suspend fun restoreConnection(connection: Connection, referenceTime: TalnolorDateTime?) {
        val request = BaseSearchRequest.Request(ConnectionListActions.LoadMode.REFRESH_SINGLE)
        val task: suspend (ConnectionSource) -> Result<Any?> = { source ->
            source.refreshConnection(connection, referenceTime, null)
        }
        SearchLauncher(this, request, task, null).invoke(GlobalScope)
    }

    companion object {
        suspend fun runSearchInternal(
            self: SearchRequestWrapper,
            request: BaseSearchRequest.Request,
            action: (Any?) -> Unit
        ) {
            // The result callback runs on the main thread.
            withContext(Dispatchers.Main, SearchDeliveryTask(request, null, action))
        }
    }
}
