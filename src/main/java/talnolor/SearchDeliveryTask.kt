package talnolor

import kotlinx.coroutines.CoroutineScope

/**
 * Hands the outcome of [request] on, by running [action] with it (on the dispatcher it is started
 * with).
 */
class SearchDeliveryTask(
    private val request: BaseSearchRequest.Request,
    private val continuation: Any?,
    private val action: (Any?) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        action(request)
    }
}
