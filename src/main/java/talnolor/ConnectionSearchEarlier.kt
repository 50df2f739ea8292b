package talnolor

/**
 * Passes the same request straight to the source's own searchEarlier, which loads the connections
 * before the result.
 */
suspend fun ConnectionSource.searchEarlier(request: ConnectionSearchResult): Result<ConnectionSearchResult> {
    return searchEarlier(request)
}
