package talnolor

import kotlinx.coroutines.CoroutineScope

/**
 * Runs [task] on the data source of [search] for [request] (a search started again cancels the
 * one before) and hands the outcome to the search's listeners on the main thread.
 */
class SearchLauncher(
    private val search: SearchRequestWrapper,
    private val request: BaseSearchRequest.Request,
    private val task: suspend (ConnectionSource) -> Result<Any?>,
    private val continuation: Any?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = try {
            search.runner.cancelPreviousThenRun { task(search.dataSource) }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
        SearchRequestWrapper.runSearchInternal(search, request) { search.deliver(request, result) }
    }
}
