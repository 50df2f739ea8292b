package talnolor

class SearchLaterContinuation(
        val searchParams: ConnectionData
) : suspend (ConnectionSource) -> Result<Any?> {
    /**
     * Each call runs a new search with the same stored parameters, so invoking it twice performs
     * two searches.
     */
    override suspend fun invoke(source: ConnectionSource): Result<Any?> {
        return source.search(searchParams)
    }
}
