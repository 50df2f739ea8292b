package talnolor

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Runs the search for [query] of [controller] as a coroutine. */
class MapSearchTask(
    private val controller: MapSearchController,
    private val query: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        controller.search(query)
    }
}
