/*
 * Suspending function that runs searchLater with the stored search params on whatever source is
 * passed in and returns that Result unchanged.
 */
package talnolor

class SearchLaterContinuation(
        val searchParams: ConnectionSearchResult
) : suspend (ConnectionSource) -> Result<Any?> {
    override suspend fun invoke(source: ConnectionSource): Result<Any?> {
        return source.searchLater(searchParams)
    }
}
